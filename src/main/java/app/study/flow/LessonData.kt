package app.study.flow

/** The dictation problem card's content (Live Lecture's verdict). */
typealias LessonData = app.speech.Lesson
