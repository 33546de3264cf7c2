package http

/** A server reply: its status code and its whole body. */
class HttpResponse(@JvmField val statusCode: Int, @JvmField val body: String) {
    // The jobs read the status under these two names too (the Java ones as fields).
    @JvmField val code: Int = statusCode
    val status: Int get() = statusCode
}
