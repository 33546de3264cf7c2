package http

/** A server reply: its status code and its whole body. */
class HttpResponse(val statusCode: Int, val body: String)
