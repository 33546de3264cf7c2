package auth

/** A sign-in that failed for [kind]; [detail] is the server's or the provider's own text, if any. */
class SignInException(val kind: SignInErrorCode, val detail: String? = null) : Exception(detail)
