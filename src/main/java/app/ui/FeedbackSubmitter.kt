/*
 * Sends one feedback request built from an optional rating, a comment and an improvement idea,
 * then turns the reply into a SendOutcome. Any exception from the post, a non-2xx status, a body
 * that is not JSON, or a missing or false ok flag ends in a failure outcome. Only a successful
 * reply is read field by field for the rating and idea results.
 */
package app.ui

import org.json.JSONObject
import app.feedback.FeedbackFormat
import app.feedback.IdeaOutcome
import app.feedback.FailureKind
import app.feedback.SendOutcome

internal class FeedbackSubmitter(
    private val owner: StudyViewModel,
    private val rating: Int?,
    private val feedback: FeedbackUi,
) {

    suspend fun submit(): SendOutcome {
        val client = owner.container.feedbackClient
        val comment = feedback.comment
        val feature = feedback.idea
        // Only a rating in 1..5 and non-empty texts go into the request body.
        val body = JSONObject()
        if (rating != null && rating in 1..5) body.put("rating", rating)
        // The comment is trimmed, then cut to its first 4000 characters; a blank comment is left
        // out of the body.
        val cleanComment = comment.trim().take(4000)
        if (cleanComment.isNotEmpty()) body.put("comment", cleanComment.toString())
        val cleanFeature = FeedbackFormat.sanitizeComment(feature)
        if (cleanFeature.isNotEmpty()) body.put("improvement", cleanFeature.toString())

        val response = try {
            client.httpClient.postJson(
                "https://app.example/api/me/feedback",
                body.toString(),
            )
        } catch (e: Exception) {
            // Every exception thrown by the post, of any type, is reported as OFFLINE with no
            // message.
            return SendOutcome(sendFailure = FailureKind.OFFLINE)
        }
        val json: JSONObject? = try {
            JSONObject(response.body)
        } catch (ignored: Exception) {
            null
        }

        // Example: status 200 with ok false is REFUSED, status 503 is SERVER, and a 4xx or a 2xx
        // body that is not JSON is REFUSED.
        if (response.status !in 200..299 || json == null || !json.optBoolean("ok", false)) {
            // A blank or absent message becomes null rather than an empty string.
            val message = json?.optString("message", "")?.trim().orEmpty()
            return SendOutcome(
                sendFailure = if (response.status >= 500) FailureKind.SERVER else FailureKind.REFUSED,
                sendMessage = message.ifEmpty { null },
            )
        }

        val reason = json.optString("idea_reason", "")
        return SendOutcome(
            ratingSaved = json.optBoolean("rating_saved", false),
            ratingLocked = json.optBoolean("rating_locked", false),
            ratingError = json.optString("rating_error", "").ifEmpty { null },
            ideaSaved = json.optBoolean("idea_saved", false),
            ideaCredits = json.optInt("idea_credits", 0).coerceAtLeast(0),
            ideaOutcome = when {
                // Positive credits win over any reason. With idea_saved true, credits 0 and reason
                // duplicate, the outcome is DUPLICATE, and an unknown reason gives SAVED. If the
                // idea was not saved, the outcome is null.
                json.optBoolean("idea_saved", false) &&
                    json.optInt("idea_credits", 0) > 0 -> IdeaOutcome.REWARDED
                json.optBoolean("idea_saved", false) -> when (reason) {
                    "duplicate" -> IdeaOutcome.DUPLICATE
                    "cap_reached" -> IdeaOutcome.CAP_REACHED
                    "grant_failed" -> IdeaOutcome.GRANT_FAILED
                    "disabled" -> IdeaOutcome.DISABLED
                    "no_org" -> IdeaOutcome.NO_ORG
                    else -> IdeaOutcome.SAVED
                }
                else -> null
            },
            ideaError = json.optString("idea_error", "").ifEmpty { null },
        )
    }
}
