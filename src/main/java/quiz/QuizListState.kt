package quiz

import app.study.quiz.QuestionSet

/** The quiz browser's list: not loaded for the current filter, or loaded. */
sealed interface QuizListState {
    object Idle : QuizListState

    data class Loaded(val sets: List<QuestionSet>) : QuizListState
}
