// Part of the stand-in for the app's server: the AI paths. /api/pdf-jobs and /api/chapters/fill
// start generation jobs that write into the account's study document task by task (the app follows
// them through the "imports" of GET /api/sync/state); /api/ai/generate answers a prompt at once.
package server

import org.json.JSONArray
import org.json.JSONObject
import java.security.MessageDigest
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/** One piece of a job: a kind of material for one chapter. */
class Task(val kind: String, val chapter: Ref, var status: String = "queued")

/** A generation job (an import or a chapter fill), in the shape the app's LessonJsonParser reads. */
class Job(val id: Long, val account: Account, val filename: String, val className: String, val subject: String, val fingerprint: String, val createdAt: Long) {
    var status = "queued"
    var error: String? = null
    var creditsUsed = 0
    var finishedAt = 0L
    val tasks = ArrayList<Task>()
    /** Each chapter's cards and note, that its tasks write from. */
    val sources = LinkedHashMap<Ref, Pair<List<QA>, String>>()

    val active: Boolean get() = status == "queued" || status == "running"

    /** The job as the app reads it. */
    fun json(): JSONObject = JSONObject()
        .put("id", id)
        .put("original_filename", filename)
        .put("class_name", className)
        .put("detected_subject", subject)
        .put("status", status)
        .put("total_tasks", tasks.size)
        .put("completed_tasks", tasks.count { it.status == "completed" })
        .put("failed_tasks", tasks.count { it.status == "failed" })
        .put("credits_used", creditsUsed)
        .put("chapter_outline", JSONArray(sources.keys.map { JSONObject().put("title", it.chapter) }))
        .put("tasks", JSONArray(tasks.map { JSONObject().put("kind", it.kind).put("chapter_title", it.chapter.chapter).put("status", it.status) }))
        .put("error", error ?: "")
}

/** The job list and its runner: one task per step, each step [AppServer.jobStepMillis] apart. */
class Jobs(private val server: AppServer) {
    private val all = ArrayList<Job>()
    private var runner: ScheduledExecutorService? = null

    /** Starts the runner thread. */
    fun start() {
        runner = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "app-server-jobs").apply { isDaemon = true } }
    }

    /** Stops the runner; unfinished jobs stay as they are. */
    fun stop() {
        runner?.shutdownNow()
        runner = null
    }

    /** Waits until no job is queued or running. */
    fun await(timeoutMillis: Long) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (synchronized(server.lock) { all.any { it.active } }) {
            check(System.currentTimeMillis() < end) { "jobs still running" }
            Thread.sleep(20)
        }
    }

    /** The account's jobs of the last day, newest first, for the sync state's "imports". */
    fun recentJson(account: Account): JSONArray =
        JSONArray(all.filter { it.account === account && it.createdAt > server.now() - DAY }.reversed().map { it.json() })

    private fun enqueue(job: Job): Job {
        all.add(job)
        schedule(job)
        return job
    }

    private fun schedule(job: Job) {
        runner?.schedule({ synchronized(server.lock) { step(job) } }, server.jobStepMillis, TimeUnit.MILLISECONDS)
    }

    /** Runs the job's next task: writes its material into the document and spends a credit. */
    private fun step(job: Job) {
        job.status = "running"
        val task = job.tasks.firstOrNull { it.status == "queued" }
        if (task != null) {
            val account = job.account
            val (cards, note) = job.sources.getValue(task.chapter)
            val cap = tierOf(account.tier)?.cardsPerChapter ?: 40
            val material = Writer.material(task.kind, task.chapter, cards.take(cap), note)
            task.status = when {
                material == null -> "failed"
                account.creditsLeft() <= 0 -> "failed".also { job.error = "Ran out of AI credits." }
                else -> {
                    account.spendCredit()
                    job.creditsUsed++
                    fileMaterial(account.doc, task.kind, task.chapter, material, server.now())
                    account.version++
                    "completed"
                }
            }
        }
        if (job.tasks.any { it.status == "queued" }) schedule(job) else {
            job.status = if (job.tasks.isNotEmpty() && job.tasks.all { it.status == "failed" }) "failed" else "completed"
            job.finishedAt = server.now()
        }
    }

    /**
     * POST /api/pdf-jobs (multipart: text, class_name, subject_hint, kinds, screenshots): makes
     * chapters of the text's sentences (or of the photos' pages) and a job writing each kind for each.
     */
    fun importJob(call: Call): Reply {
        val account = call.active()
        account.refresh(server.now())
        val plan = tierOf(account.tier) ?: throw Refusal(403, "no_org", "This account has no plan yet.")
        val parts = Multipart.parse(call.contentType, call.body)
        val text = parts.firstOrNull { it.name == "text" }?.text()?.trim().orEmpty()
        val className = parts.firstOrNull { it.name == "class_name" }?.text()?.trim().orEmpty()
        val hint = parts.firstOrNull { it.name == "subject_hint" }?.text()?.trim().orEmpty()
        val kindsPart = parts.firstOrNull { it.name == "kinds" }?.text()
        val photos = parts.filter { it.name == "screenshots" }
        if (className.isEmpty()) throw Refusal(400, "missing_class_name", "")
        if (text.isEmpty() && photos.isEmpty()) throw Refusal(400, "no_content", "")
        val kinds = kindsPart?.split(',')?.mapNotNull { kindOf(it.trim()) }?.distinct() ?: ALL_KINDS.filter { !it.endsWith("_images") }
        if (kinds.isEmpty()) throw Refusal(400, "bad_request", "")
        if (!plan.bulkImport && photos.size > 3) throw Refusal(400, "too_many_photos", "Your plan takes up to 3 photos at a time.")
        val tooBig = photos.firstOrNull { it.bytes.size > plan.photoBytes || !it.contentType.startsWith("image/") }
        if (tooBig != null) throw Refusal(413, "upload_failed", "")
        val fingerprint = digest(className + "\u0000" + text + photos.joinToString("") { digest(String(it.bytes, Charsets.ISO_8859_1)) })
        all.lastOrNull { it.account === account && it.fingerprint == fingerprint && it.createdAt > server.now() - DAY }?.let {
            return Reply(409, JSONObject().put("ok", false).put("error", "duplicate_upload").put("existing_job_id", it.id).put("message", ""))
        }
        val chapters = Writer.chapters(text, photos.map { it.filename })
        val subject = hint.ifEmpty { guessSubject(text) }
        val tasks = chapters.size * kinds.size
        if (account.creditsLeft() < tasks) throw Refusal(402, "no_credits", "This needs $tasks AI credits and ${account.creditsLeft()} are left.")
        val filename = when (photos.size) {
            0 -> ""
            1 -> photos[0].filename
            else -> "${photos.size} photos"
        }
        val job = Job(server.newId(), account, filename, className, subject, fingerprint, server.now())
        for ((title, lines) in chapters) {
            val ref = Ref(className, subject, title)
            val extra = if (photos.isEmpty() || text.isEmpty()) "" else " Sent with ${photos.size} photo(s): ${photos.joinToString(", ") { it.filename }}."
            job.sources[ref] = lines.mapNotNull { Writer.card(it) } to (lines.joinToString(" ") + extra)
            kinds.forEach { job.tasks.add(Task(it, ref)) }
        }
        return ok("job" to enqueue(job).json())
    }

    /**
     * POST /api/chapters/fill {cls, subject, chapter, path, force, kinds}: a job writing the kinds
     * the chapter lacks (or those asked for) from the chapter's cards. Answers ok with a status.
     */
    fun fillJob(call: Call): Reply {
        val account = call.active()
        account.refresh(server.now())
        if (tierOf(account.tier) == null) throw Refusal(403, "no_org", "")
        val body = call.json()
        val path = body.optJSONArray("path")?.let { a -> (0 until a.length()).map { a.optString(it) } }.orEmpty()
        val ref = if (path.size >= 2) Ref(path.first(), path.subList(1, path.size - 1).joinToString(" / "), path.last())
            else Ref(body.optString("cls").trim(), body.optString("subject").trim(), body.optString("chapter").trim())
        if (ref.cls.isEmpty() || ref.chapter.isEmpty()) throw Refusal(400, "bad_request", "Which chapter?")
        val cards = cardsOf(account.doc, ref)
        if (cards.isEmpty()) return ok("status" to "no_cards")
        all.firstOrNull { it.account === account && it.active && it.sources.keys.any { r -> r.same(ref) } }?.let {
            return ok("status" to "already_queued", "job_id" to it.id)
        }
        val asked = body.optJSONArray("kinds")?.let { a -> (0 until a.length()).mapNotNull { kindOf(a.optString(it)) } }
        // Without force, a kind the chapter already holds is not written again.
        val kinds = (asked ?: ALL_KINDS.filter { it != "cards" && !it.endsWith("_images") }).distinct()
            .filter { body.optBoolean("force", false) && asked != null || !hasKind(account.doc, it, ref) }
        if (kinds.isEmpty()) return ok("status" to "nothing_to_do")
        // The same fill within ten minutes is not run again.
        all.lastOrNull { it.account === account && it.sources.keys.any { r -> r.same(ref) } && it.finishedAt > server.now() - 10 * 60_000 && it.tasks.map { t -> t.kind }.containsAll(kinds) }?.let {
            return ok("status" to "recently_attempted", "job_id" to it.id)
        }
        if (account.creditsLeft() < kinds.size) return ok("status" to "no_credits")
        val job = Job(server.newId(), account, ref.chapter, ref.cls, ref.subject, "", server.now())
        job.sources[ref] = cards to noteOf(account.doc, ref)
        kinds.forEach { job.tasks.add(Task(it, ref)) }
        return ok("status" to "enqueued", "job_id" to enqueue(job).id)
    }

    private fun digest(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.ISO_8859_1)).joinToString("") { "%02x".format(it) }

    /** The subject a text's words point to, or "General". */
    private fun guessSubject(text: String): String {
        val words = Writer.words(text.lowercase()).toSet()
        val subjects = mapOf(
            "Science" to setOf("cell", "cells", "plant", "plants", "energy", "force", "atom", "water", "light", "photosynthesis", "animals"),
            "Maths" to setOf("number", "numbers", "fraction", "fractions", "equation", "angle", "triangle", "multiply", "divide", "sum"),
            "History" to setOf("king", "empire", "war", "century", "ancient", "revolution", "kingdom", "battle"),
            "Geography" to setOf("river", "rivers", "mountain", "climate", "continent", "country", "map", "ocean"),
            "English" to setOf("noun", "verb", "adjective", "poem", "story", "sentence", "grammar"),
        )
        return subjects.maxByOrNull { (_, keys) -> keys.count { it in words } }?.takeIf { (_, keys) -> keys.any { it in words } }?.key ?: "General"
    }

    companion object {
        const val DAY = 24L * 3600 * 1000
    }
}

/** A multipart body's parts: name, filename, content type and bytes. */
class Multipart(val name: String, val filename: String, val contentType: String, val bytes: ByteArray) {
    /** The part as UTF-8 text. */
    fun text(): String = String(bytes, Charsets.UTF_8)

    companion object {
        /** Splits a multipart body (form-data or mixed) at the boundary its content type names. */
        fun parse(contentType: String, body: ByteArray): List<Multipart> {
            val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1)
                ?: throw Refusal(400, "bad_request", "Send the import as multipart.")
            // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the bytes.
            val raw = String(body, Charsets.ISO_8859_1)
            return raw.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { chunk ->
                val headerEnd = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
                val headers = chunk.substring(0, headerEnd)
                val content = chunk.substring(headerEnd + 4).removeSuffix("\r\n")
                val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", true) }.orEmpty()
                Multipart(
                    Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1).orEmpty(),
                    Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1).orEmpty(),
                    headers.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim().orEmpty(),
                    content.toByteArray(Charsets.ISO_8859_1),
                )
            }
        }
    }
}

/**
 * POST /api/ai/generate {prompt}: the assistant's answer for a prompt carrying the action
 * catalogue, else a sheet written from the cards the prompt lists. Answers {ok, text}.
 */
fun AppServer.generate(call: Call): Reply {
    val account = call.active()
    account.refresh(now())
    val prompt = call.json().optString("prompt")
    if (prompt.isBlank()) throw Refusal(400, "empty_prompt", "")
    if (prompt.length > 32_000) throw Refusal(413, "prompt_too_large", "")
    if (!aiEnabled) throw Refusal(503, "managed_disabled", "")
    if (tierOf(account.tier) == null) throw Refusal(403, "no_managed_key", "")
    if (account.creditsLeft() <= 0) throw Refusal(402, "insufficient_credits", "")
    val answer = if (prompt.contains("AVAILABLE ACTIONS")) Writer.assistant(prompt) else Writer.sheet(prompt)
    // Nothing to write from: the stand-in fails like a provider that gave no usable answer.
    answer ?: throw Refusal(502, "all_providers_failed", "")
    return ok("text" to answer.toString(2), "provider" to "stand-in")
}
