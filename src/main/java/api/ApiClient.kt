package api

import android.content.ContentResolver
import android.content.SharedPreferences
import app.auth.SessionUser
import auth.SignInErrorCode
import auth.SignInException
import net.vellenor.JsonHttpClient
import org.json.JSONObject

/**
 * The app's client for its server: calls by path on the app's host through [http], with the session
 * cookie kept in [preferences].
 */
class ApiClient(
    val preferences: SharedPreferences,
    contentResolver: ContentResolver,
    val serverClientId: String,
) {
    // The Java jobs read the client as a field.
    @JvmField
    val http: JsonHttpClient = JsonHttpClient(this, contentResolver)

    // The AI-report job posts through `client`; it is the same JSON client.
    val client: JsonHttpClient get() = http

    /** Forgets the session cookie. */
    fun clearSession() {
        preferences.edit().remove("session_cookie").apply()
    }

    /** GETs [path]; null unless a 2xx reply with a JSON object comes back. */
    fun get(path: String): JSONObject? {
        val response = try {
            http.get(HOST + path)
        } catch (_: Exception) {
            return null
        }
        if (response.statusCode !in 200..299) return null
        return try {
            JSONObject(response.body)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * POSTs [body] to a sign-in [path] and returns the account it signs in. A refusal throws
     * [SignInException] with the server's message.
     */
    fun post(path: String, body: JSONObject): SessionUser {
        val response = http.postJson(HOST + path, body.toString())
        val json = try {
            JSONObject(response.body)
        } catch (_: Exception) {
            JSONObject()
        }
        val user = json.optJSONObject("user")
        if (response.statusCode !in 200..299 || user == null) {
            throw SignInException(SignInErrorCode.UNKNOWN, json.optString("message").ifEmpty { null })
        }
        return SessionUser.fromJson(user)
    }

    companion object {
        // Calls by path go to the app's own host.
        const val HOST = "https://app.example"
    }
}
