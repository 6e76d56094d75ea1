{"title": "Moodle ЗТУ", "link": "http://studdy.example/zntu/site/moodle.html"}
