/*
 * Asks the server who is signed in and maps the reply to a session state. Status 401 or 403, or a
 * body whose authenticated flag is false, gives SignedOut. Transport errors, other non-2xx codes,
 * bodies that are not JSON and a missing user object give Unreachable. Otherwise a suspension
 * object gives Suspended, and without it SignedIn.
 */
package app.ui

import app.auth.SessionUser
import app.auth.SignedIn
import app.auth.SignedOut
import app.auth.Suspended
import app.auth.Unreachable
import org.json.JSONObject

class CurrentUserFetcher(private val repository: QueryViewModel) {

    suspend fun run(): Any {
        val authApi = repository.container.api
        val unreachable = Unreachable
        // A transport failure reports the server as unreachable, not as signed out.
        val resp = try {
            authApi.http.get("https://exampleapp.example/api/me")
        } catch (_: Exception) {
            return unreachable
        }
        return when {
            resp.statusCode == 401 || resp.statusCode == 403 -> SignedOut
            resp.statusCode !in 200..299 -> unreachable
            else -> {
                val json = try { JSONObject(resp.body) } catch (_: Exception) { return unreachable }
                if (!json.optBoolean("authenticated", false)) return SignedOut
                val u = json.optJSONObject("user") ?: return unreachable
                val user = SessionUser(
                    u.optLong("id"),
                    u.optString("email"),
                    u.optString("role", "teacher").ifEmpty { "teacher" },
                    false,
                    null,
                    null,
                )
                val susp = json.optJSONObject("suspension")
                if (susp != null) {
                    // Without a subject_type the suspension is reported as applying to "account".
                    Suspended(user, susp.optString("subject_type", "account"))
                } else {
                    SignedIn(user)
                }
            }
        }
    }
}
