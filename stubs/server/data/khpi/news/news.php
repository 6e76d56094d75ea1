{"news": [
  {"title": "Олімпіада з програмування", "image": "http://api.example/images/news2.png", "text": "Реєстрація триває до кінця місяця.", "date": "05.11.2026", "link": "http://studdy.example/khpi/news/olympiad.html"},
  {"title": "Нова бібліотека", "image": "http://api.example/images/news1.png", "text": "Читальна зала працює щодня.", "date": "20.11.2026", "link": ""}
]}
