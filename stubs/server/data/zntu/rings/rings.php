{"rings": [
  {"type": "lesson", "text": "1 пара", "start_hour": "8", "start_minute": "0", "end_hour": "9", "end_minute": "20"},
  {"type": "break"},
  {"type": "lesson", "text": "2 пара", "start_hour": "9", "start_minute": "35", "end_hour": "10", "end_minute": "55"},
  {"type": "break"},
  {"type": "lesson", "text": "3 пара", "start_hour": "11", "start_minute": "25", "end_hour": "12", "end_minute": "45"}
]}
