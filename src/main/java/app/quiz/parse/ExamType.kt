package app.quiz.parse

/** The key shapes a saved item may be filed under (see [SavedRegistry.buildKey]). */
enum class ExamType { SINGLE, TRIPLE, QUIZ }
