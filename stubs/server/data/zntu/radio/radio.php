{"title": "Студентська хвиля", "author": "Радіо університету", "link": "http://api-host.example/zntu/radio/stream.mp3"}
