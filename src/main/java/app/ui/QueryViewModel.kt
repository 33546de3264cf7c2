package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QueryViewModel(private val container: AppContainer) : ViewModel() {

    private val mutableStatus = MutableStateFlow<ExamStatus>(ExamStatus.Idle)
    val status: StateFlow<ExamStatus> = mutableStatus.asStateFlow()

    private val mutableUiState = MutableStateFlow(ExamUiState())
    val uiState: StateFlow<ExamUiState> = mutableUiState.asStateFlow()

    init {
        val initialized = MutableStateFlow(false)
        // Показать сохранённые данные, если они есть.
        val cached = container.appDatabase.latest.value
        // Without a cached result the status stays Idle and nothing loads. Otherwise the cache is
        // shown first and a refresh runs afterwards.
        if (cached == null) {
            initialized.value = true
        } else {
            mutableStatus.value = ExamStatus.Ready(cached)
            initialized.value = true
            viewModelScope.launch { refresh(ExamRequest()) }
        }
    }

    suspend fun refresh(request: ExamRequest) {
        try {
            // Загрузка — на Dispatchers.IO.
            val fresh = withContext(Dispatchers.IO) { request.load() }
            // The result is saved before the state changes, so the cache already holds whatever
            // Ready shows.
            container.appDatabase.save(fresh)
            // Only the selection survives a successful load. Every other UI field returns to its
            // default.
            mutableUiState.value = ExamUiState(mutableUiState.value.selection)
            mutableStatus.value = ExamStatus.Ready(fresh)
        } catch (e: ExamException) {
            // Input is cleared on any failure, while the selection is kept.
            mutableUiState.value = mutableUiState.value.copy(input = "")
            val kind = e.kind
            // A cancelled load is not shown as an error; the status simply returns to Idle.
            mutableStatus.value = if (kind == ExamErrorKind.CANCELLED) {
                ExamStatus.Idle
            } else {
                ExamStatus.Error(
                    kind,
                    e.detail?.takeUnless { it.isBlank() } ?: ErrorMessages.messageFor(kind),
                )
            }
        } catch (e: Exception) {
            // Any other exception shows the generic UNKNOWN message, never its own text.
            mutableUiState.value = mutableUiState.value.copy(input = "")
            mutableStatus.value = ExamStatus.Error(
                ExamErrorKind.UNKNOWN,
                ErrorMessages.messageFor(ExamErrorKind.UNKNOWN),
            )
        }
    }

    /** Force-wipe сохранённых данных + возврат к исходному состоянию. */
    fun reset() {
        container.appDatabase.clear()
        mutableUiState.value = ExamUiState()
        mutableStatus.value = ExamStatus.Idle
    }
}
