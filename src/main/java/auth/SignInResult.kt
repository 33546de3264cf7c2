package auth

/** The Google ID token the account picker handed back. */
data class SignInResult(val idToken: String)
