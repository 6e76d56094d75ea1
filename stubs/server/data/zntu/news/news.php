{"news": [
  {"title": "Початок семестру", "image": "http://api.example/images/news1.png", "text": "Заняття починаються першого вересня.", "date": "01.09.2026", "link": "http://studdy.example/zntu/news/semester.html"},
  {"title": "День відкритих дверей", "image": "http://api.example/images/news2.png", "text": "Запрошуємо абітурієнтів до головного корпусу.", "date": "15.10.2026", "link": ""},
  {"title": "Зимова сесія", "image": "http://api.example/images/news1.png", "text": "Розклад іспитів уже на сайті.", "date": "10.12.2026", "link": "http://studdy.example/zntu/news/session.html"}
]}
