{"buildings": [
  {"title": "Корпус 1", "floors": [
    {"title": "1 поверх", "link": "http://api.example/zntu/cafe/plan.html?floor=1-1"},
    {"title": "2 поверх", "link": "http://api.example/zntu/cafe/plan.html?floor=1-2"}]},
  {"title": "Корпус 2", "floors": [
    {"title": "1 поверх", "link": "http://api.example/zntu/cafe/plan.html?floor=2-1"},
    {"title": "2 поверх", "link": "http://api.example/zntu/cafe/plan.html?floor=2-2"},
    {"title": "3 поверх", "link": "http://api.example/zntu/cafe/plan.html?floor=2-3"}]}
]}
