package app.auth

import org.json.JSONObject

/** The signed-in account as the server describes it. */
data class SessionUser(
    val id: Long,
    val email: String,
    val role: String,
    val verified: Boolean,
    val name: String?,
    val avatarUrl: String?,
) {
    /** The form in which the session is kept on the phone. */
    fun toJson(): JSONObject = JSONObject()
        .put("id", id)
        .put("email", email)
        .put("role", role)
        .put("verified", verified)
        .put("name", name)
        .put("avatar_url", avatarUrl)

    companion object {
        /** Reads a user object of the server's replies or of [toJson]. */
        fun fromJson(u: JSONObject): SessionUser = SessionUser(
            u.optLong("id"),
            u.optString("email"),
            u.optString("role", "teacher").ifEmpty { "teacher" },
            u.optBoolean("verified", false),
            u.optString("name").ifEmpty { null },
            u.optString("avatar_url").ifEmpty { null },
        )
    }
}
