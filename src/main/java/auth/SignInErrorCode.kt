package auth

/** Why a sign-in failed. */
enum class SignInErrorCode {
    UNKNOWN,
    CANCELLED,
    NO_ACCOUNT,
}
