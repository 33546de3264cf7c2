package app.ui

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * This constant is private to the file. SheetUsageReporter keeps its own copy, so change both
 * together.
 */
private const val SERVER = "https://api.example"

/**
 * Reports one "chat_intent" usage event to the usage endpoint.
 */
internal fun chatUsageReporter(viewModel: StudyViewModel): suspend CoroutineScope.() -> Unit = {
    val client = viewModel.container.repositories.jsonClient
    try {
        // Each run counts exactly one chat_intent request. Call it once per request.
        val body = JSONObject()
            .put("feature_key", "chat_intent")
            .put("request_count", 1)
            .put("provider", "managed_pool")
            .toString()
        client.postJson("$SERVER/api/ai/usage-event", body)
    } catch (_: Exception) {
        // Usage reporting failures are ignored.
    }
}
