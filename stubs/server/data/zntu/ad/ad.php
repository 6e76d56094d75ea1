{"ad": [
  {"name": "Книгарня «Студент»", "image": "http://api.example/images/partner1.png", "link": "http://studdy.example/partners/bookshop.html"},
  {"name": "Кав'ярня «Перерва»", "image": "http://api.example/images/partner2.png", "link": "http://studdy.example/partners/cafe.html"}
]}
