package app.quiz.parse

import api.ApiClient

/** Turns an image reference stored in the study document into the address it is loaded from. */
object Resolver {
    /** Null for a blank reference, a web address as it is, and a path as an address on the app's server. */
    @JvmStatic
    fun resolve(ref: String?): String? {
        val r = ref?.trim().orEmpty()
        if (r.isEmpty()) return null
        if (r.startsWith("http://") || r.startsWith("https://")) return r
        return ApiClient.HOST + (if (r.startsWith("/")) r else "/$r")
    }
}
