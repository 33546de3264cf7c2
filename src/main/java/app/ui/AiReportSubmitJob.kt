/*
 * Sends an AI report to the server and reports the outcome through Compose state holders. The
 * payload is built and posted on the IO dispatcher, and the response becomes a SendResult. Back in
 * the caller's context, the loading flag is cleared and exactly one of the success flag or the
 * error message is set.
 */
package app.ui

import androidx.compose.runtime.MutableState
import api.ApiClient as StatsRepository
import app.feedback.FeedbackDraft as ReportData
import app.feedback.FeedbackReason as Preferences
import app.ui2.buildFeedbackJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Builds the report payload from [textState] and POSTs it to `/api/me/ai-report` on the IO dispatcher.
 * Afterwards [loadingState] is cleared and either [successState] or [errorState] is set.
 */
suspend fun submitAiReport(
    repository: StatsRepository,
    reportData: ReportData,
    preferences: Preferences,
    textState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    successState: MutableState<Boolean>,
    errorState: MutableState<String>,
) {
    val outcome = withContext(Dispatchers.IO) {
        val filteredText = textState.value
        // Any exception from building the payload or from posting it yields the connection
        // message, so building errors show that text too.
        val resp = try {
            val json = buildFeedbackJson(reportData, preferences, filteredText).toString()
            repository.client.postJson("https://service.example/api/me/ai-report", json)
        } catch (e: Exception) {
            return@withContext SendResult.Failure("Couldn't reach LearnHub. Check your connection and try again.")
        }
        // A body that is not a JSON object gives null. Success then depends on status 2xx plus an
        // "ok" field that is true, so a 200 with {"ok":false} is a failure.
        val parsed = try { JSONObject(resp.body) } catch (_: Exception) { null }
        if (resp.status in 200..299 && parsed?.optBoolean("ok", false) == true) {
            SendResult.Success
        } else {
            // A non-blank, trimmed server "message" wins. Otherwise a 503 gets the server-side
            // text, while a 404 or a 2xx without ok gets the generic text.
            val serverMsg = parsed?.optString("message", "")?.trim().orEmpty()
            SendResult.Failure(
                if (serverMsg.isNotEmpty()) serverMsg
                else when {
                    resp.status >= 500 -> "Something went wrong on our side. Try again in a moment."
                    else -> "Your report couldn't be sent. Try again in a moment."
                }
            )
        }
    }
    // This runs after withContext returns, so state is written outside the IO block.
    loadingState.value = false
    when (outcome) {
        is SendResult.Success -> successState.value = true
        is SendResult.Failure -> errorState.value = outcome.message
    }
}
