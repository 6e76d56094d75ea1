{"universities": [
  {"key": "zntu", "title": "Запорізький технічний університет",
   "actions": {"search": "true", "phone": "true", "cafe": "true", "map": "true", "rings": "true", "lessons": "true", "radio": "true", "news": "true", "site": "true", "notes": "true"}},
  {"key": "khpi", "title": "Харківський політехнічний інститут",
   "actions": {"search": "false", "phone": "false", "cafe": "false", "map": "false", "rings": "true", "lessons": "true", "radio": "false", "news": "true", "site": "false", "notes": "true"}},
  {"key": "city", "title": "Місто",
   "actions": {"search": "false", "phone": "false", "cafe": "false", "map": "false", "rings": "false", "lessons": "false", "radio": "false", "news": "false", "site": "false", "notes": "false"}}
]}
