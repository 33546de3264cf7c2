/*
 * Turns a chapter's note and flashcards into a prompt, posts it to the server's generate endpoint
 * and returns either the JSON section from the reply or a plain-language failure. The steps run in
 * a fixed order and each can end the job early: a thin chapter is refused before content is built,
 * blank content before the prompt is fetched, a missing template or override before any request,
 * and a throwing request before any reply is read. The prompt is the sheet's override with shared
 * `_` fragments and per-request variables spliced in, and the content is capped by the template's
 * length. A 2xx reply with `ok` true is accepted only if the sheet type's parser can read the
 * object taken from it; anything else becomes a message chosen from the reply's error code or
 * status.
 */
package app.ui

import app.exam.ExamPaperParser
import app.quiz.parse.StudyLookups
import app.quiz.parse.StudyState
import app.sheet.Sheet
import app.ui2.JsonSectionParser
import app.ui2.TextJson
import org.json.JSONObject

/**
 * Writes the chapter material for a sheet and returns the parsed section — or a message explaining,
 * in plain words, why nothing could be written (too little in the chapter, no connection, or one of the
 * server's error codes). Nothing is saved here.
 */
suspend fun writeMaterialJob(
        vm: StudyViewModel, state: StudyState, request: WriteSheetUi): WriteSheetOutcome {
    // The repositories supply both the prompt store (template and overrides) and the HTTP client
    // used below.
    val repo = vm.container.repositories
    val ref = request.ref
    val size = request.size
    val sheet = request.sheet
    // Refuse a chapter that has too little to write from.
    val summary = StudyLookups.summarize(state, ref, -1)
    // This is the sheet's label, not the chapter title, and the messages below use it lowercased.
    val chapterName = sheet.label
    // Both conditions must hold to refuse: a summary count of 1 with no note is refused, while a
    // count of 0 with a note passes here and is stopped at the blank-content check only if that
    // note has neither text nor keywords.
    if (summary.count < 2 && !summary.hasNote) {
        val reason =
                "There isn't enough in this chapter yet to write " +
                        chapterName.lowercase() +
                        " from. Add a few cards, or write the chapter note first."
        return WriteSheetOutcome.Failure(reason)
    }
    // Content is laid out as labelled blocks in a fixed order (CHAPTER NOTE, KEYWORDS,
    // FLASHCARDS), each written only when it has something; the note blocks end in a blank line,
    // the card list ends without one.
    val content =
            buildString {
                val note = StudyLookups.findChapterNotes(state, ref)
                if (note != null) {
                    // Whitespace-only note text trims to empty and is skipped, so a note with only
                    // keywords still contributes a KEYWORDS block.
                    val noteText = note.text?.trim()
                    if (!noteText.isNullOrEmpty()) {
                        append("CHAPTER NOTE:\n")
                        append(noteText)
                        append("\n\n")
                    }
                    if (note.keywords.isNotEmpty()) {
                        append("KEYWORDS: ")
                        append(note.keywords.joinToString(", "))
                        append("\n\n")
                    }
                }
                val cards = state.cards.filter { StudyLookups.matchesCard(it, ref) }
                if (cards.isNotEmpty()) {
                    append("FLASHCARDS:\n")
                    // Cards are numbered from 1 with the answer indented on its own line, e.g. `1.
                    // Q: a` followed by `   A: b`, and there is no newline after the last card.
                    cards.forEachIndexed { i, c ->
                        append((i + 1).toString() + ". Q: " +
                                c.question.trim() + "\n   A: " + c.answer.trim())
                        if (i < cards.lastIndex) append('\n')
                    }
                }
            }
    // Reached when the count check passed but nothing was written, e.g. a note with blank text, no
    // keywords and no matching cards.
    if (content.isBlank()) {
        return WriteSheetOutcome.Failure("There's nothing in this chapter to write from yet.")
    }

    // Build the prompt from the sheet's override; the template only sets the content budget.
    val template = repo.prompts.template(sheet.promptKey)
    // Null when the template or the override is missing; the elvis return after the block turns
    // either case into the same connection-worded failure.
    val prompt: String? =
            (if (template == null) {
                null
            } else {
                // Cap the content so the assembled prompt stays under 28k characters; the server
                // rejects a too-large prompt (prompt_too_large). The budget never drops below 1000.
                val budget = (28_000 - template.length).coerceAtLeast(1000)
                // Worked example: a 25,000-character template gives a budget of 3,000, so 5,000
                // characters of content become the first 3,000 plus the marker; a 27,500-character
                // template still gets 1,000.
                val cappedContent =
                        when {
                            budget <= 0 ->
                                    "\n…[truncated]".trim()

                            content.length > budget -> {
                                var head = content.take(budget)
                                // Don't cut a surrogate pair in half.
                                if (head.isNotEmpty() && head.last().isHighSurrogate()) {
                                    // In that example, if character 3,000 is a high surrogate the
                                    // head drops to 2,999 characters, so the cut falls before the
                                    // pair rather than through it.
                                    head = head.take((head.length - 1).coerceAtLeast(0))
                                }
                                // The marker is added after the cut, so capped content can run
                                // past the budget by the marker's length.
                                head + "\n…[truncated]"
                            }
                            else -> content
                        }
                val className = ref.className
                val subjectName = ref.subject
                val chapterFull = ref.chapter
                // Each key fills its `{{key}}` token in the override; min and max are fixed at 4
                // and 8, while marks, duration and section hint come from the requested size.
                val vars: Map<String, String> =
                        mapOf(
                                "cls" to className,
                                "subj" to subjectName,
                                "chap" to chapterFull,
                                "content" to cappedContent,
                                // Language-routing rule for the {{language_rule}} slot.
                                // The class's per-subject target language decides it: a target
                                // matching the medium means immersion (keep everything in that
                                // language); a different target means a language-LEARNING lesson
                                // (teach that language, explain in the medium); otherwise the
                                // explain rule runs off the medium.
                                "language_rule" to
                                        run {
                                            // The class is matched by exact name; no match leaves
                                            // both medium and target empty, which defaults the
                                            // medium to English and selects the English detection
                                            // rule.
                                            val schoolClass =
                                                    state.classes.firstOrNull {
                                                        it.name == className
                                                    }
                                            // An empty subject key skips both per-subject maps, so
                                            // the class-wide medium applies and no target is
                                            // looked up.
                                            val subjKey = SubjectKeys.keyFor(subjectName)
                                            // A per-subject medium wins whenever its key is
                                            // present, even with a blank value; such a blank entry
                                            // then defaults to English below rather than falling
                                            // back to the class medium.
                                            val rawMedium =
                                                    if (schoolClass == null)
                                                            ""
                                                    else if (subjKey.isNotEmpty() &&
                                                                    schoolClass.subjectMediums
                                                                            .containsKey(
                                                                                    subjKey))
                                                            schoolClass.subjectMediums
                                                                    .getValue(subjKey)
                                                                    .trim()
                                                    else
                                                            schoolClass.medium.trim()
                                            val rawTarget =
                                                    (if (schoolClass == null ||
                                                                    subjKey.isEmpty())
                                                            null
                                                    else
                                                            schoolClass.subjectTargets[
                                                                    subjKey])
                                                            ?.let { it.trim() }
                                                            ?: ""
                                            val medium =
                                                    rawMedium.trim().ifEmpty {
                                                        "English"
                                                    }
                                            // A non-blank target equal to the medium ignoring case
                                            // gives the immersion rule (target `french`, medium
                                            // `French`); a different target such as `French` with
                                            // medium `English` gives the language-lesson rule;
                                            // with no target the choice rests on whether the
                                            // medium is English.
                                            if (!rawTarget.isBlank()) {
                                                val teach = rawTarget.trim()
                                                if (teach.equals(medium, ignoreCase = true)) {
                                                    // The lesson TEACHES its mid-course-immersion
                                                    // LANGUAGE: everything — incl. vocabulary —
                                                    // stays in that language.
                                                    "LANGUAGE (immersion " + teach +
                                                            " lesson — this subject teaches " + teach + "): Write EVERYTHING" +
                                                            " — vocabulary, example sentences, meanings, grammar notes," +
                                                            " pronunciation, instructions, and question prompts — in " + teach + ". Keep the" +
                                                            " source's " + teach + " terms and examples exactly as written. Use no" +
                                                            " other language. Derive every term only from the pasted source — never invent " +
                                                            teach + " words that are not in it."
                                                } else {
                                                    // The lesson TEACHES a DIFFERENT language
                                                    // (e.g. a French
                                                    // subject) → route explanations off the
                                                    // MEDIUM; the TEACHING
                                                    // language's vocab/phrases/examples stay
                                                    // verbatim.
                                                    "LANGUAGE (language lesson — this subject" +
                                                            " TEACHES " + teach + ", medium of instruction = " + medium +
                                                            "): The student is learning the " + teach + " language. KEEP every " +
                                                            teach + " vocabulary word, example sentence, phrase," +
                                                            " and conjugation in " + teach + " exactly as written (preserve" +
                                                            " spelling and accents — these ARE what the student is" +
                                                            " learning; never translate them away). WRITE every" +
                                                            " meaning, definition, translation, grammar note," +
                                                            " pronunciation hint, instruction, summary, and" +
                                                            " question prompt in " + medium + " so the student can follow." +
                                                            " e.g. a vocab card keeps the " + teach + " headword + a " +
                                                            teach + " example sentence, with the meaning given in " +
                                                            medium + "; a quiz question is phrased in " + medium +
                                                            " but quotes the " + teach + " term verbatim. Treat the" +
                                                            " pasted source as the " + teach + " material being taught —" +
                                                            " derive every term only from it; never invent " +
                                                            teach + " vocabulary not present in the source."
                                                }
                                            } else if (medium.equals(
                                                            "English",
                                                            ignoreCase = true)) {
                                                "LANGUAGE: Detect the dominant language of the study content." +
                                                        " If it is English, write everything in English. If it" +
                                                        " is NOT English (e.g. a French / Spanish / German /" +
                                                        " Hindi passage), treat it as language-learning" +
                                                        " material: keep every vocabulary word, key term," +
                                                        " quoted phrase, and example sentence in the ORIGINAL" +
                                                        " language exactly as written (preserve spelling and" +
                                                        " accents — never translate a term the student is" +
                                                        " meant to learn), but write all explanations," +
                                                        " definitions, meanings, summaries, hints, and" +
                                                        " question prompts in English."
                                            } else {
                                                // Class teaches a non-English medium → explain,
                                                // but KEEP verbatim source-language terms
                                                // (never translate the learning material into
                                                // the medium).
                                                "LANGUAGE: Write all explanations, definitions," +
                                                        " meanings, summaries, hints, and question prompts" +
                                                        " in " + medium + ". Keep any vocabulary word, key term," +
                                                        " quoted phrase, or example that appears in the study" +
                                                        " content's original language verbatim (preserve spelling" +
                                                        " and accents — never translate a term the student is" +
                                                        " meant to learn). If the study content is itself" +
                                                        " written in " + medium + ", write everything in " +
                                                        medium + "."
                                            }
                                        },
                                "min" to "4",
                                "max" to "8",
                                "total_marks" to size.marks.toString(),
                                "duration" to size.minutes.toString(),
                                "section_count" to size.sectionHint,
                                "formats" to WritePrompts.FORMATS,
                                "skills" to WritePrompts.SKILLS)
                // Overrides are fetched on each call; a null map means no override and so no
                // prompt.
                val overrides = repo.prompts.overrides()
                // Keys starting with `_` are substituted first, then the `{{var}}` tokens above.
                // A missing or trimmed-empty override leaves no prompt.
                var override = overrides?.get(sheet.promptKey)?.trim()
                if (override != null && override.isEmpty()) override = null
                override?.let {
                    var body = it
                    // Because fragments go in before variables, a fragment whose value contains
                    // `{{cls}}` still has that token filled by the variable pass that follows.
                    overrides?.forEach { (k, v) ->
                        if (k.startsWith("_")) {
                            body = body.replace("{{$k}}", v)
                        }
                    }
                    // Variables are replaced in the map's insertion order, each replacing every
                    // occurrence of its token; tokens with no matching key stay in the text as
                    // written.
                    vars.forEach { (k, v) -> body = body.replace("{{$k}}", v) }
                    body
                }
            })
                    ?: return WriteSheetOutcome.Failure(
                            "The instructions for writing this couldn't be fetched. Check your connection and try again.")

    val result =
            try {
                // The prompt is sent as the single `prompt` field of a JSON body.
                repo.client.postJson(
                        "https://app.example" + "/api/ai/generate",
                        JSONObject().put("prompt", prompt).toString())
            } catch (e: Exception) {
                // Any exception from the call, not only a network one, is reported as being
                // offline and ends the job.
                return WriteSheetOutcome.Failure(
                        "You're offline, so nothing new can be written. Everything already on this phone still works.")
            }
    val json =
            try {
                // A body that isn't a JSON object yields null instead of throwing, so even a 2xx
                // reply then goes to the error mapping with an empty code and gets the generic
                // message.
                JSONObject(result.body)
            } catch (e: Exception) {
                null
            }
    val status = result.status
    // All three must hold: a 2xx status, a parsed body and `ok` true; a 200 reply with `ok`
    // missing or false falls through to the error mapping.
    if (status in 200..299 && json != null && json.optBoolean("ok", false)) {
        val text = json.optString("text", "")
        // A missing `text` is read as an empty string before extraction; a null section then fails
        // the usability check below.
        val section = TextJson.extractJsonObject(text)
        // An exam paper carries its size and a duration.
        if (section != null && sheet == Sheet.EXAM) section.put("sizeId", size.id)
        // Exam papers always get the size's id, but a duration only when the reply's durationMins
        // is absent or not positive, e.g. 0 becomes the size's minutes while 45 is kept.
        if (section != null && sheet == Sheet.EXAM && section.optInt("durationMins", 0) <= 0) {
            section.put("durationMins", size.minutes)
        }
        // Each sheet type is checked with its own parser (Notes as a keyword section, Exam as a
        // paper, all others as a plain section); only a non-null parse counts, and the parse
        // result itself is discarded.
        val usable =
                section != null &&
                        when (sheet) {
                            Sheet.NOTES -> JsonSectionParser.parseKeywordSection(section, "") != null
                            Sheet.EXAM -> ExamPaperParser.parsePaper(section, "") != null
                            else -> JsonSectionParser.parseSection(section, "") != null
                        }
        // The returned value is the raw JSON object, with any exam fields added above, not the
        // parsed form.
        return if (usable && section != null) WriteSheetOutcome.Success(section)
        else
                WriteSheetOutcome.Failure(
                        "What came back wasn't usable, so nothing was saved. Try again.")
    }
    // The server's JSON `error` codes map to plain-language messages; HTTP status is the fallback.
    val error = json?.optString("error", "") ?: ""
    val writing = chapterName.lowercase()
    // Branches are tried top to bottom and each pairs a code with a status, so the first match
    // wins: a 503 carrying `managed_disabled` gets the switched-off message rather than the server
    // one, and any 401 gets the signed-out message whatever its code.
    val msg =
            when {
                error == "not_signed_in" || status == 401 ->
                        "You've been signed out. Sign in again and ask for the " +
                                writing + " once more."
                error == "insufficient_credits" || status == 402 ->
                        "You're out of AI credits, so the " +
                                writing + " wasn't written. Everything already in this chapter still works."
                error == "managed_disabled" ->
                        "Writing new material is switched off at the moment. Everything already in this chapter still works."
                error == "no_managed_key" ->
                        "This account isn't set up to write new material yet."
                error == "all_providers_failed" ->
                        "The " +
                                writing + " couldn't be written just now. Try again in a moment — nothing was spent."
                // Status 413 reports a too-large prompt even when the body carried no error code.
                error == "prompt_too_large" || status == 413 ->
                        "This chapter is too big to write a " + writing + " from in one go."
                // Reached only when no earlier code or status matched, so any 5xx with a listed
                // code gets that code's message instead.
                status >= 500 -> "Something went wrong on our side. Try again in a moment."
                else ->
                        "The " + writing + " couldn't be written just now. Try again in a moment."
            }
    // Besides error replies, this also reports 2xx replies rejected above, which land in the final
    // else branch unless they carry a listed error code.
    return WriteSheetOutcome.Failure(msg)
}
