package ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import quiz.QuizListState
import quiz.QuizMode

/** The quiz browser: the filter (search text, the use picked, sort, weak-only, mode) and the list loaded for it. */
class QuizViewModel : ViewModel() {
    val state = MutableStateFlow(QuizFilter())
    val results = MutableStateFlow<QuizListState>(QuizListState.Idle)
}

/** The quiz browser's filter. */
data class QuizFilter(
    val search: String = "",
    val selectedUseId: String? = null,
    val sort: String = "",
    val weakOnly: Boolean = false,
    val mode: QuizMode = QuizMode.QUIZ,
)
