package app.auth

/** What the sign-in form holds. */
data class AuthForm(
    val mode: AuthMode = AuthMode.SignIn,
    val email: String = "",
    val password: String = "",
    val name: String = "",
    val ageConfirmed: Boolean = false,
) {
    // A password is needed, and a new account needs the age confirmation. The email is checked by
    // the server, whose refusal the screen shows.
    val canSubmit: Boolean
        get() = password.isNotEmpty() && (!mode.isSignUp || ageConfirmed)

    // The register request sends the age confirmation under this name.
    val ageGate: Boolean get() = ageConfirmed
}
