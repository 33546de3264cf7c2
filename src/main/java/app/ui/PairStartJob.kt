/*
 * Claims a pair and then starts it. An empty JSON object is posted to the claim endpoint, and body
 * is posted to the start endpoint only after the claim returns Done.
 */
package app.ui

import domain.pair.Loaded as Done
import domain.pair.Failed
import domain.pair.PairLoadResult
import org.json.JSONObject

/** Claims the pair [pairId], then starts it with the [body] selection. */
suspend fun startPair(me: StudyViewModel, pairId: String, body: JSONObject): PairLoadResult {
    val claim = me.container.practice.sendFeedback(
        "https://service.example/api/pair/$pairId/claim",
        "{}",
    )
    if (claim is Failed) return claim
    // A claim result that is neither Failed nor Done throws instead of starting.
    if (claim != Done) throw NoWhenBranchMatchedException()
    return me.container.practice.sendFeedback(
        "https://service.example/api/pair/$pairId/start",
        body.toString(),
    )
}
