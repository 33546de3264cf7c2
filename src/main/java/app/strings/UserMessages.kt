package app.strings

import auth.SignInErrorCode

/** The text the sign-in screen shows for a failure of [kind]. */
fun userMessage(kind: SignInErrorCode): String = when (kind) {
    SignInErrorCode.CANCELLED -> "Sign-in was cancelled."
    SignInErrorCode.NO_ACCOUNT -> "No Google account is available on this phone."
    SignInErrorCode.UNKNOWN -> "Couldn't sign you in. Please try again."
}
