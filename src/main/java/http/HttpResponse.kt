package http

/** A server reply: its status code and its whole body. */
class HttpResponse(val statusCode: Int, val body: String) {
    // The jobs read the status under these two names too.
    val code: Int get() = statusCode
    val status: Int get() = statusCode
}
