{"rings": [
  {"type": "lesson", "text": "Вечірня пара", "start_hour": "18", "start_minute": "0", "end_hour": "19", "end_minute": "20"},
  {"type": "break"},
  {"type": "lesson", "text": "Консультації", "start_hour": "0", "start_minute": "0", "end_hour": "24", "end_minute": "0"}
]}
