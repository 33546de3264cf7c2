package app.quiz

// The practice run, as the skip reducer names it.
typealias QuizRun = app.practice.PracticeState
