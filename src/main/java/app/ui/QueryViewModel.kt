/*
 * Holds the sign-in status and the form fields as two state flows that the UI reads and the
 * setters update. On creation, a cached user from the app database is shown at once as SignedIn
 * and then refreshed in the background. refresh runs a request on the IO dispatcher, saves the
 * result, resets the form while keeping its mode, and publishes the new status. reset wipes the
 * database and returns both flows to their defaults.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthForm
import app.auth.AuthMode
import app.auth.AuthState
import app.auth.ErrorStatus
import app.auth.Idle
import app.auth.SessionUser
import app.auth.SignedIn
import app.di.AppContainer
import app.navigation.ActionInvoker
import app.strings.userMessage
import auth.SignInErrorCode
import auth.SignInException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import online.syvivik.app.MainActivity

class QueryViewModel(val container: AppContainer) : ViewModel() {

    /**
     * The mutable flow is public as well as its read-only view, so code outside this class can
     * write the status directly.
     */
    val mutableStatus = MutableStateFlow<AuthState>(Idle)
    val status: StateFlow<AuthState> = mutableStatus.asStateFlow()

    val mutableUiState = MutableStateFlow(AuthForm())
    val uiState: StateFlow<AuthForm> = mutableUiState.asStateFlow()

    init {
        val initialized = MutableStateFlow(false)
        // Показать сохранённые данные, если они есть.
        val cached = container.appDatabase.latest.value
        if (cached == null) {
            initialized.value = true
        } else {
            mutableStatus.value = SignedIn(cached)
            initialized.value = true
            // The launch lives in viewModelScope, so it stops when the view model is cleared;
            // until it finishes, the cached user stays on screen.
            viewModelScope.launch { refresh(CurrentUserFetcher(this@QueryViewModel)::run) }
        }
    }

    suspend fun refresh(request: suspend () -> Any?) {
        try {
            // Загрузка — на Dispatchers.IO.
            val fresh = withContext(Dispatchers.IO) { request() }.let { it as? AuthState ?: SignedIn(it as SessionUser) }
            container.appDatabase.save(fresh)
            // A new form keeps only the mode; every other field goes back to its default.
            mutableUiState.value = AuthForm(mutableUiState.value.mode)
            mutableStatus.value = fresh
        } catch (e: SignInException) {
            // Only the password is cleared, so the other entered fields survive a failed attempt.
            mutableUiState.value = mutableUiState.value.copy(password = "")
            val kind = e.kind
            // A cancelled sign-in returns to Idle with no error. Other codes show the exception's
            // detail, or the standard message for the code when the detail is null or blank.
            mutableStatus.value = if (kind == SignInErrorCode.CANCELLED) {
                Idle
            } else {
                ErrorStatus(
                    kind,
                    e.detail?.takeUnless { it.isBlank() } ?: userMessage(kind),
                )
            }
        } catch (e: Exception) {
            // Any other exception is reported as UNKNOWN with its standard message; its own text
            // is not shown.
            mutableUiState.value = mutableUiState.value.copy(password = "")
            mutableStatus.value = ErrorStatus(
                SignInErrorCode.UNKNOWN,
                userMessage(SignInErrorCode.UNKNOWN),
            )
        }
    }

    /** Force-wipe сохранённых данных + возврат к исходному состоянию. */
    fun reset() {
        container.appDatabase.clear()
        mutableUiState.value = AuthForm()
        mutableStatus.value = Idle
    }

    fun setEmail(value: String) {
        mutableUiState.value = mutableUiState.value.copy(email = value)
    }

    fun setPassword(value: String) {
        mutableUiState.value = mutableUiState.value.copy(password = value)
    }

    fun setName(value: String) {
        mutableUiState.value = mutableUiState.value.copy(name = value)
    }

    fun setAgeGate(value: Boolean) {
        mutableUiState.value = mutableUiState.value.copy(ageConfirmed = value)
    }

    fun setMode(value: AuthMode) {
        mutableUiState.value = mutableUiState.value.copy(mode = value)
    }

    // The app's root calls the sign-in actions under these names.
    val authState: StateFlow<AuthState> get() = status
    val form: StateFlow<AuthForm> get() = uiState

    /** Runs the Google sign-in (Credential Manager) from [activity]. */
    fun signInWithGoogle(activity: MainActivity) {
        ClickAction(1, this, activity).invoke()
    }

    /** Submits the password form: signs in or registers. */
    fun submitPassword() {
        ActionInvoker(4, this).invoke()
    }

    /** Signs out: forgets the account and its session. */
    fun signOut() = reset()
}
