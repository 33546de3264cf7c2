// Part of the stand-in for the app's server: the rating and idea box (/api/me/feedback), AI content
// reports (/api/me/ai-report) and sending study to a kid's screen (/api/pair/...).
package server

import org.json.JSONArray
import org.json.JSONObject
import java.time.Instant

/** A suggested idea; the first account to suggest it earns credits. */
class Idea(val id: Long, val accountId: Long, val body: String, val rewardCredits: Int, val at: Long, var status: String = "new")

/** A code the kid's screen shows: waiting, then claimed by a parent, then started (or cancelled). */
class PairCode(val id: String, val createdAt: Long) {
    var state = "waiting"
    var claimer = 0L
    var selection: JSONObject? = null
}

private const val IDEA_CREDITS = 5
private const val IDEAS_REWARDED_PER_MONTH = 3
private const val RATING_LOCK_MILLIS = 24L * 3600 * 1000
private const val PAIR_MILLIS = 10L * 60 * 1000

/** GET /api/me/feedback: the account's rating, its ideas and the credits they earned. */
fun AppServer.feedbackState(call: Call): Reply {
    val account = call.signedIn()
    val mine = ideas.filter { it.accountId == account.id }
    val answer = if (account.rating == 0) null else JSONObject()
        .put("rating", account.rating)
        .put("comment", account.comment)
        .put("submitted_at", Instant.ofEpochMilli(account.ratedAt).toString())
        .put("locked", now() - account.ratedAt >= RATING_LOCK_MILLIS)
    return ok(
        "answered" to (answer != null),
        "answer" to answer,
        "suggestions_enabled" to (account.orgName != null),
        "idea_credits" to mine.sumOf { it.rewardCredits },
        "shipped_credits" to 0,
        "suggestions" to JSONArray(mine.reversed().map {
            JSONObject().put("id", it.id).put("title", it.body.take(80)).put("body", it.body).put("status", it.status)
                .put("reward_credits", it.rewardCredits).put("shipped_credits", 0)
        }),
    )
}

/**
 * POST /api/me/feedback {rating, comment, improvement}: a rating can change for a day after it is
 * first given, then it locks; a new idea earns credits (three a month), a repeated one does not.
 */
fun AppServer.sendFeedback(call: Call): Reply {
    if (feedbackFailing) throw Refusal(500, "server_error", "")
    val account = call.active()
    val body = call.json()
    val rating = body.optInt("rating", 0)
    val comment = body.optString("comment").trim()
    val idea = body.optString("improvement").trim().replace(Regex("\\s+"), " ")
    if (rating == 0 && comment.isEmpty() && idea.isEmpty()) throw Refusal(400, "empty", "Pick a rating or write something first.")
    val reply = JSONObject().put("ok", true)
    if (rating != 0 || comment.isNotEmpty()) {
        when {
            rating !in 0..5 -> reply.put("rating_saved", false).put("rating_error", "bad_rating")
            account.rating != 0 && now() - account.ratedAt >= RATING_LOCK_MILLIS ->
                reply.put("rating_saved", false).put("rating_locked", true).put("rating_error", "rating_locked")
            rating == 0 && account.rating == 0 -> reply.put("rating_saved", false).put("rating_error", "rating_required")
            else -> {
                if (account.rating == 0) account.ratedAt = now()
                if (rating != 0) account.rating = rating
                if (comment.isNotEmpty()) account.comment = comment.take(4000)
                reply.put("rating_saved", true).put("rating_locked", false)
            }
        }
    }
    if (idea.isNotEmpty()) {
        val sameIdea = ideas.any { it.body.equals(idea, ignoreCase = true) }
        val monthAgo = now() - 30L * 24 * 3600 * 1000
        val rewarded = ideas.count { it.accountId == account.id && it.rewardCredits > 0 && it.at > monthAgo }
        when {
            idea.length < 10 -> reply.put("idea_saved", false).put("idea_error", "too_short")
            else -> {
                val reason = when {
                    account.orgName == null -> "no_org"
                    sameIdea -> "duplicate"
                    rewarded >= IDEAS_REWARDED_PER_MONTH -> "cap_reached"
                    else -> null
                }
                val credits = if (reason == null) IDEA_CREDITS else 0
                ideas.add(Idea(newId(), account.id, idea.take(2000), credits, now()))
                account.addon += credits
                reply.put("idea_saved", true).put("idea_credits", credits).put("idea_reason", reason ?: "")
            }
        }
    }
    return Reply(200, reply)
}

/** POST /api/me/ai-report {reason, kind, surface, excerpt, note, chapter_path, item_ref}: kept for review. */
fun AppServer.aiReport(call: Call): Reply {
    val account = call.signedIn()
    val body = call.json()
    if (body.optString("reason").isBlank()) throw Refusal(400, "reason_required", "Pick what's wrong with it.")
    if (body.optString("excerpt").isBlank() && body.optString("item_ref").isBlank() && body.optString("note").isBlank()) {
        throw Refusal(400, "nothing_reported", "Say what the report is about.")
    }
    account.reports.add(JSONObject(body.toString()).put("id", newId()).put("at", now()))
    return ok("report_id" to account.reports.last().getLong("id"))
}

/** GET /api/pair/options: the learners, chapters (with their kinds), vocab sets and maps the parent can send. */
fun AppServer.pairOptions(call: Call): Reply {
    val account = call.active()
    val doc = account.doc
    val students = objects(doc.optJSONArray("students")).filter { it.optString("id").isNotEmpty() }.map {
        JSONObject().put("id", it.optString("id")).put("name", it.optString("name")).put("grade", it.optString("grade"))
            .put("classNames", it.optJSONArray("classNames") ?: JSONArray())
    }
    val chapters = chaptersOf(doc).map { (ref, cards) ->
        JSONObject().put("className", ref.cls).put("subject", ref.subject).put("chapter", ref.chapter).put("cardCount", cards.size)
            .put("kinds", JSONArray(SHELF_KINDS.filter { hasKind(doc, it.id, ref) }.map { it.pairId }.distinct()))
    }
    fun sets(field: String) = doc.optJSONObject(field)?.let { o -> o.keys().asSequence().mapNotNull { id -> o.optJSONObject(id)?.let { id to it } }.toList() }.orEmpty()
    val vocab = sets("vocabSets").map { (id, set) ->
        JSONObject().put("id", id).put("name", set.optString("name")).put("className", set.optString("className"))
            .put("subject", set.optString("subject")).put("chapter", set.optString("chapter"))
            .put("wordCount", set.optJSONArray("words")?.length() ?: 0)
    }
    val maps = sets("mindMaps").map { (id, map) ->
        JSONObject().put("id", id).put("title", map.optString("title")).put("mode", map.optString("mode", "mindmap"))
            .put("className", map.optString("className")).put("subject", map.optString("subject")).put("chapter", map.optString("chapter"))
    }
    val options = JSONObject().put("students", JSONArray(students)).put("chapters", JSONArray(chapters))
        .put("vocab", JSONArray(vocab)).put("maps", JSONArray(maps))
    return ok(
        "options" to options,
        "empty" to (chapters.isEmpty() && vocab.isEmpty() && maps.isEmpty()),
        "parent" to JSONObject().put("name", account.name.ifEmpty { account.email.substringBefore('@') }),
    )
}

/** The pair code of the call's path, refused when unknown, cancelled or expired. */
private fun AppServer.pairOf(call: Call): PairCode {
    val pair = pairs[call.segments[2].uppercase()] ?: throw Refusal(404, "not_found", "That code isn't on any screen.")
    if (pair.state == "cancelled") throw Refusal(410, "cancelled", "")
    if (pair.state == "started") throw Refusal(409, "consumed", "")
    if (now() - pair.createdAt > PAIR_MILLIS) throw Refusal(410, "expired", "")
    return pair
}

/** POST /api/pair/{id}/claim {}: the parent takes the code; another parent's claim is refused. */
fun AppServer.claimPair(call: Call): Reply {
    val account = call.active()
    val pair = pairOf(call)
    if (pair.state == "claimed" && pair.claimer != account.id) throw Refusal(409, "already_claimed_by_other", "")
    pair.state = "claimed"
    pair.claimer = account.id
    return ok("pair_id" to pair.id)
}

/**
 * POST /api/pair/{id}/start {student_id, mode, chapters, include, vocab, maps}: the claimer sends
 * the selection to the screen; the mode needs its material and the learner must exist.
 */
fun AppServer.startPair(call: Call): Reply {
    val account = call.active()
    val pair = pairOf(call)
    if (pair.state != "claimed") throw Refusal(409, "wrong_state", "")
    if (pair.claimer != account.id) throw Refusal(403, "not_claimer", "")
    val body = call.json()
    fun list(vararg keys: String): List<String> = keys.firstNotNullOfOrNull { body.optJSONArray(it) }
        ?.let { a -> (0 until a.length()).map { a.optString(it) }.filter { it.isNotBlank() } }.orEmpty()
    val studentId = listOf("student_id", "studentId").map { body.optString(it).trim() }.firstOrNull { it.isNotEmpty() }
        ?: throw Refusal(400, "student_required", "")
    val doc = account.doc
    if (objects(doc.optJSONArray("students")).none { it.optString("id") == studentId }) throw Refusal(404, "student_not_found", "")
    if (chaptersOf(doc).isEmpty() && doc.optJSONObject("vocabSets")?.length() ?: 0 == 0 && doc.optJSONObject("mindMaps")?.length() ?: 0 == 0) {
        throw Refusal(409, "parent_state_empty", "There's nothing to send yet — add a chapter first.")
    }
    when (body.optString("mode", "study").lowercase().replace("_", "")) {
        "vocab" -> if (list("vocab", "vocab_ids", "vocabIds").isEmpty()) throw Refusal(400, "vocab_required_for_mode", "")
        "mindmap", "map", "maps" -> if (list("maps", "map_ids", "mapIds").isEmpty()) throw Refusal(400, "map_required_for_mode", "")
        else -> if (list("chapters", "chapter_keys", "chapterKeys").isEmpty()) throw Refusal(400, "chapter_required_for_mode", "")
    }
    pair.state = "started"
    pair.selection = JSONObject(body.toString())
    return ok("pair_id" to pair.id)
}
