package app.auth

/** Where sign-in stands: what the sign-in screen shows and whether the app's content opens. */
sealed interface AuthState {
    // The Google button is offered in every state; the screen disables it while busy.
    val canUseGoogle: Boolean get() = true
    val errorMessage: String? get() = null

    /** True when no sign-in is running, so a new one may start. */
    fun canSignIn(): Boolean = this !is AuthInProgress
}

/** Nobody is signed in and nothing is running. */
object Idle : AuthState

/** A sign-in or registration is on its way to the server. */
object AuthInProgress : AuthState

/** The server knows this account and the app's content opens for it. */
data class SignedIn(val user: SessionUser) : AuthState

/** The session is gone (401/403 or authenticated:false). */
object SignedOut : AuthState

/** The account or its school is suspended. */
data class Suspended(val user: SessionUser, val subjectType: String) : AuthState {
    override val errorMessage: String get() = "This $subjectType is suspended."
}

/** The server could not be reached or answered nonsense. */
object Unreachable : AuthState {
    override val errorMessage: String get() = "Couldn't reach the server. Check your connection and try again."
}

/** The Google account picker was dismissed. */
object Cancelled : AuthState

/** A sign-in failed with a message for the user. */
data class ErrorStatus(val kind: auth.SignInErrorCode, val message: String) : AuthState {
    override val errorMessage: String get() = message
}
