package app.auth

/** Whether the sign-in screen signs in or creates an account. */
enum class AuthMode {
    SignIn,
    SignUp,
    ;

    val isSignUp: Boolean get() = this == SignUp

    /** The same as [isSignUp], as the sign-in task asks it. */
    fun isRegister(): Boolean = isSignUp
}
