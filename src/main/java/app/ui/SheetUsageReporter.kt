package app.ui

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * This constant is private to the file. ChatUsageReporter keeps its own copy, so change both
 * together.
 */
private const val SERVER = "https://api.example"

/**
 * Reports one usage event for the sheet's feature key to the usage endpoint.
 * Transport failures are swallowed.
 */
internal fun sheetUsageReporter(
    viewModel: StudyViewModel,
    sheetHolder: WriteSheetUi
): suspend CoroutineScope.() -> Unit = {
    val client = viewModel.container.sheetRepositories.jsonClient
    val sheet = sheetHolder.sheet
    try {
        // The sheet is read when the block runs, not when the reporter is built, so the current
        // featureKey is sent.
        val body = JSONObject()
            .put("feature_key", sheet.featureKey)
            .put("request_count", 1)
            .put("provider", "managed_pool")
            .toString()
        client.postJson("$SERVER/api/ai/usage-event", body)
    } catch (_: Exception) {
        // Usage reporting failures are ignored.
    }
}
