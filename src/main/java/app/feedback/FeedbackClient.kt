package app.feedback

import domain.pair.Failed
import domain.pair.FailureKind
import domain.pair.Loaded
import domain.pair.PairLoadResult
import net.vellenor.JsonHttpClient
import org.json.JSONObject

/**
 * Client for the student feedback endpoints: loads the feedback state and
 * posts feedback.
 *
 * Failure model: [loadFeedback] returns null on a transport error, a non-2xx
 * status, invalid JSON or an `ok:false` envelope. [sendFeedback] surfaces the
 * server's error code as a failure kind plus a user message via
 * [PairLoadResult].
 */
public class FeedbackClient(
    // Client for the feedback state GET.
    @JvmField
    val httpClient: JsonHttpClient,
    // Client for the feedback POSTs.
    val sendClient: JsonHttpClient,
) {

    public fun loadFeedback(): FeedbackState? {
        val response = try {
            httpClient.get("https://app.example/api/me/feedback")
        } catch (_: Exception) {
            return null
        }
        if (response.statusCode !in 200..299) return null
        // Invalid JSON yields null.
        val obj = try {
            JSONObject(response.body)
        } catch (_: Exception) {
            return null
        }
        if (!obj.optBoolean("ok", false)) return null

        val ratingLabels = FeedbackFormat.ratingLabels
        val answerObj = obj.optJSONObject("answer")
        val answer = answerObj?.let {
            val rating = it.optInt("rating", 0)
            // A rating outside 1..5, including a missing one read as 0, drops the whole answer,
            // which also forces `answered` to false below.
            if (rating !in 1..5) return@let null
            FeedbackAnswer(
                rating = rating,
                comment = it.optString("comment", ""),
                submittedAt = it.optString("submitted_at", ""),
                locked = it.optBoolean("locked", false),
            )
        }
        // Answered only when the server says so and the answer has a valid rating.
        val answered = obj.optBoolean("answered", false) && answer != null

        // Negative credit counts from the server are clamped to 0.
        val ideaCredits = obj.optInt("idea_credits", 0).coerceAtLeast(0)
        val shippedCredits = obj.optInt("shipped_credits", 0).coerceAtLeast(0)
        val suggestions = obj.optJSONArray("suggestions")?.let { rows ->
            val list = ArrayList<Suggestion>()
            for (i in 0 until rows.length()) {
                val row = rows.optJSONObject(i) ?: continue
                // The id may arrive as a number or a string. Both are stringified and trimmed, and
                // rows without an id are skipped.
                val id = row.opt("id")?.toString().orEmpty().trim()
                if (id.isEmpty()) continue
                val title = row.optString("title", "")
                val body = row.optString("body", "")
                // Rows with neither a title nor a body are dropped. A missing title falls back to
                // the body below.
                if (title.isEmpty() && body.isEmpty()) continue
                val statusWire = row.optString("status", "")
                // Unknown status values fall back to NEW.
                val status = SuggestionStatus.entries.firstOrNull { it.wire == statusWire }
                    ?: SuggestionStatus.NEW
                list.add(Suggestion(
                    id = id,
                    title = if (title.isEmpty()) body else title,
                    body = body,
                    status = status,
                    rewardCredits = row.optInt("reward_credits", 0).coerceAtLeast(0),
                    shippedCredits = row.optInt("shipped_credits", 0).coerceAtLeast(0),
                ))
            }
            list
        }
        // A missing suggestions_enabled flag means enabled. A missing or non-array suggestions
        // field yields an empty list.
        return FeedbackState(
            answered = answered,
            answer = answer,
            suggestionsEnabled = obj.optBoolean("suggestions_enabled", true),
            ideaCredits = ideaCredits,
            shippedCredits = shippedCredits,
            suggestions = suggestions ?: emptyList(),
        )
    }

    // Maps the server's error code to a failure kind; unknown codes fall back
    // to the HTTP status.
    private fun mapFailureKind(statusCode: Int, errorCode: String): FailureKind =
        when (errorCode) {
            "student_not_found", "student_required" -> FailureKind.NO_STUDENT
            "expired" -> FailureKind.EXPIRED
            "parent_state_empty" -> FailureKind.NO_CONTENT
            "not_claimer" -> FailureKind.NOT_CLAIMER
            "wrong_state" -> FailureKind.WRONG_STATE
            "consumed" -> FailureKind.CONSUMED
            "already_claimed_by_other" -> FailureKind.CLAIMED_BY_OTHER
            "cancelled" -> FailureKind.CANCELLED
            "not_signed_in" -> FailureKind.NOT_SIGNED_IN
            "vocab_required_for_mode" -> FailureKind.NO_VOCAB
            "not_found" -> FailureKind.NOT_FOUND
            "map_required_for_mode" -> FailureKind.NO_MAP
            "chapter_required_for_mode" -> FailureKind.NO_CHAPTER
            else -> if (statusCode >= 500) FailureKind.SERVER else FailureKind.UNKNOWN
        }

    /**
     * Posts [payload] to [path]. Returns [Loaded] on success, or the failure
     * kind + the user-displayable message (the server's `message` for
     * NO_CONTENT when present, else the kind default).
     */
    public fun sendFeedback(path: String, payload: String): PairLoadResult {
        val response = try {
            sendClient.postJson(path, payload)
        } catch (_: Exception) {
            // Any exception from the POST is reported as OFFLINE, not only connectivity errors.
            return Failed(FailureKind.OFFLINE, "Couldn't reach ExampleApp. Check your connection and try again.")
        }
        // A non-JSON body becomes null rather than throwing, so the status code alone then decides
        // the failure kind.
        val obj = try { JSONObject(response.body) } catch (_: Exception) { null }
        // Success needs both a 2xx status and `ok:true`. A 2xx with an unparsable body or
        // `ok:false` goes on to the error mapping.
        if (response.statusCode in 200..299 && obj?.optBoolean("ok", false) == true) return Loaded
        val errorCode = obj?.optString("error") ?: ""
        val kind = mapFailureKind(response.statusCode, errorCode)
        val serverMessage = obj?.optString("message")?.trim() ?: ""
        // Only NO_CONTENT shows the server's own message, and only when it is not blank. Every
        // other kind uses its default text.
        val userMessage = if (kind == FailureKind.NO_CONTENT && serverMessage.isNotEmpty()) serverMessage
        else kind.defaultMessage
        return Failed(kind, userMessage)
    }
}
