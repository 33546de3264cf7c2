package app.ui

import androidx.compose.runtime.mutableStateOf
import api.ApiClient
import app.feedback.FeedbackDraft
import app.feedback.FeedbackReason
import java.io.IOException

/**
 * Sends the report dialog's report of [context] with the user's [details] through [submitAiReport].
 * Returns no reply text, so the dialog says "Report sent."; a refusal or an unreachable server throws
 * with the message to show.
 */
suspend fun ApiClient.sendReport(context: FeedbackDraft, details: String): String? {
    val sent = mutableStateOf(false)
    val error = mutableStateOf("")
    // The dialog asks for no reason, so its free-text report counts as "something else".
    submitAiReport(this, context, FeedbackReason.OTHER, mutableStateOf(details), mutableStateOf(true), sent, error)
    if (!sent.value) throw IOException(error.value)
    return null
}

/** How sending a report ended: sent, or not with the message to show. */
sealed interface SendResult {
    object Success : SendResult

    class Failure(val message: String) : SendResult
}
