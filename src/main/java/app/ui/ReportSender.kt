package app.ui

import api.ApiClient
import app.feedback.FeedbackDraft
import app.feedback.FeedbackReason
import app.ui2.buildFeedbackJson
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Sends the report dialog's report of [context] with the user's [details] to /api/me/ai-report.
 * Returns the server's reply text (null when it has none); a refusal or an unreachable server
 * throws with the message to show.
 */
suspend fun ApiClient.sendReport(context: FeedbackDraft, details: String): String? = withContext(Dispatchers.IO) {
    // The dialog asks for no reason, so its free-text report counts as "something else".
    val body = buildFeedbackJson(context, FeedbackReason.OTHER, details)
    val response = try {
        http.postJson(ApiClient.HOST + "/api/me/ai-report", body.toString())
    } catch (e: IOException) {
        throw IOException("Couldn't reach the server. Check your connection and try again.", e)
    }
    val json = try {
        JSONObject(response.body)
    } catch (_: Exception) {
        JSONObject()
    }
    // Success needs both a 2xx status and "ok": true; a server message wins over the fixed text.
    if (response.statusCode !in 200..299 || !json.optBoolean("ok")) {
        throw IOException(json.optString("message").ifBlank { "Your report couldn't be sent. Try again in a moment." })
    }
    json.optString("message").ifBlank { null }
}
