package app.exam

import org.json.JSONArray
import org.json.JSONObject
import java.util.HashSet
import java.util.LinkedHashMap
import worksheet.WorksheetCatalog
import worksheet.WorksheetLevel

/**
 * Decodes exam papers from JSON, tolerating loose shapes. Fields are coerced (marks to an Int,
 * counts clamped) rather than rejected, and invalid questions are dropped instead of failing
 * the whole paper. A paper with no valid questions yields null.
 */
object ExamPaperParser {

    /** Known question formats, keyed by their id. */
    val formats: Map<String, ExamFormat> =
        listOf(
            ExamFormat("mcq", "MCQ", QuestionType.OPTIONS, 1, 0),
            ExamFormat("truefalse", "True / False", QuestionType.BINARY, 1, 0),
            ExamFormat("fillblank", "Fill in the Blank", QuestionType.BLANK, 1, 0),
            ExamFormat("match", "Match the Following", QuestionType.PAIRS, 1, 0),
            ExamFormat("oneword", "One-word Answer", QuestionType.BLANK, 1, 0),
            ExamFormat("assertionreason", "Assertion\u2013Reason", QuestionType.ASSERTION, 1, 0),
            ExamFormat("veryshort", "Very Short Answer", QuestionType.WRITTEN, 2, 2),
            ExamFormat("short", "Short Answer", QuestionType.WRITTEN, 3, 4),
            ExamFormat("long", "Long Answer", QuestionType.WRITTEN, 5, 8),
            ExamFormat("application", "Application Based", QuestionType.WRITTEN, 3, 5),
            ExamFormat("reasoning", "Reasoning Based", QuestionType.WRITTEN, 3, 5),
            ExamFormat("problemsolving", "Problem Solving", QuestionType.WRITTEN, 3, 6),
            ExamFormat("erroranalysis", "Error Analysis", QuestionType.WRITTEN, 3, 5),
            ExamFormat("hots", "HOTS", QuestionType.WRITTEN, 4, 6),
            ExamFormat("openended", "Open-Ended / Creative", QuestionType.WRITTEN, 5, 8),
            ExamFormat("casestudy", "Case Study", QuestionType.GROUPED, 4, 0),
            ExamFormat("passage", "Source / Passage Based", QuestionType.GROUPED, 4, 0),
            ExamFormat("datagraph", "Data / Graph Based", QuestionType.GROUPED, 4, 0),
        ).associateBy { it.id }

    /** The fixed answer choices of an assertion–reason question. */
    val assertionOptions: List<String> =
        listOf(
            "Both A and R are true, and R is the correct explanation of A.",
            "Both A and R are true, but R is NOT the correct explanation of A.",
            "A is true but R is false.",
            "A is false but R is true.",
        )

    /** Available paper sizes. */
    val paperSizes: List<ExamSize> =
        listOf(
            ExamSize("quick", "Quick test", 20, 45, "3 to 4"),
            ExamSize("class", "Class test", 40, 90, "4 to 5"),
            ExamSize("full", "Full paper", 80, 150, "6 to 7"),
        )

    /** Looks up a format by id (trimmed, case-insensitive), falling back to "short". */
    fun findFormat(id: String?): ExamFormat = formats[id?.trim()?.lowercase()] ?: formats.getValue("short")

    /** Looks up a paper size by id (trimmed, case-insensitive), falling back to the class test. */
    fun findPaperSize(id: String?): ExamSize =
        paperSizes.firstOrNull { it.id == id?.trim()?.lowercase() } ?: paperSizes[1]

    fun parseSkill(id: String?): WorksheetLevel = WorksheetCatalog.levelOf(id?.trim()?.lowercase() ?: "")

    /** Returns the JSON objects of [array], skipping entries that are not objects. */
    fun parseObjects(array: JSONArray?): List<JSONObject> {
        if (array == null) return emptyList()
        // optJSONObject returns null for non-object entries, and mapNotNull drops them. Numbers or
        // strings in the array are ignored.
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
    }

    /**
     * Decodes [payload] into a validated paper.
     *
     * Sections, questions, options, pairs, and case study parts are all optional; invalid
     * questions are skipped and sections without any valid question are left out.
     *
     * @return the decoded paper, or `null` when [payload] is not a JSON object or has no valid sections.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod", "ReturnCount", "NestedBlockDepth")
    fun parsePaper(
        payload: Any?,
        topic: String,
    ): Exam? {
        // Anything other than a JSONObject, including a raw JSON string, yields null.
        val paper = payload as? JSONObject ?: return null
        val sections = arrayListOf<ExamSection>()

        parseObjects(paper.optJSONArray("sections")).forEachIndexed { secIndex, section ->
            val format = findFormat(section.optString("format", ""))
            val skill = parseSkill(section.optString("skill", ""))
            val questions = arrayListOf<ExamQuestion>()

            parseObjects(section.optJSONArray("questions")).forEach { q ->
                // "q" is the question stem; "question" is accepted as a fallback.
                val qText = optText("q", q).ifEmpty { optText("question", q) }
                val marks = marksFor(format, q)
                val explanation = optText("a", q).ifEmpty { optText("explain", q) }
                val question =
                    when (format.type) {
                        QuestionType.OPTIONS -> {
                            // Bad options/correctIdx drops this MCQ instead of failing the paper.
                            val rawOptions = parseStringArray(q.optJSONArray("options"))
                            // Whitespace-only options were trimmed to "" and are removed here. At
                            // least two must remain.
                            val optionValues = rawOptions.filter { !it.isBlank() }
                            if (qText.isEmpty() || optionValues.size < 2) {
                                null
                            } else {
                                // correctIdx indexes the options as given, so blanks before the
                                // key shift it. With options ["", "A", "B"], index 1 selects "A".
                                var correctIdx = indexAmongNonBlank(rawOptions, q.optInt("correctIdx", -1))
                                if (correctIdx !in optionValues.indices) {
                                    // If the index is missing/invalid, match by answer/correct text.
                                    val target = optText("answer", q).ifEmpty { optText("correct", q) }.lowercase()
                                    correctIdx =
                                        if (target.isEmpty()) {
                                            -1
                                        } else {
                                            // The answer text is compared case-insensitively
                                            // against the trimmed options, and the first match
                                            // wins. No match leaves -1, and the question is
                                            // dropped.
                                            optionValues.indexOfFirst { it.lowercase() == target }
                                        }
                                }
                                if (correctIdx !in optionValues.indices) {
                                    // No resolvable key: drop the question.
                                    null
                                } else {
                                    // Collapse duplicate options after choosing the key, so the key still
                                    // points at the surviving correct option.
                                    val correctText = optionValues[correctIdx]
                                    // seen.add returns false for a repeat, so the filter keeps the
                                    // first spelling of each case-insensitive text in order. For
                                    // example, ["4", "Four", "four", "5"] becomes ["4", "Four",
                                    // "5"].
                                    val seen = HashSet<String>()
                                    val deduped =
                                        optionValues.filter { v -> seen.add(v.lowercase()) }
                                    // The key is located case-insensitively, so a key whose
                                    // spelling differs only in case from an earlier kept duplicate
                                    // points at that kept option. For example, ["Paris", "paris"]
                                    // with the key at index 1 dedupes to ["Paris"], and "paris"
                                    // gives 0.
                                    val newCorrect = deduped.indexOfFirst { it.lowercase() == correctText.lowercase() }
                                    if (deduped.size < 2 || newCorrect < 0) {
                                        null
                                    } else {
                                        ExamQuestion(
                                            text = qText,
                                            marks = marks,
                                            options = if (newCorrect < 4) deduped.take(4) else deduped.take(3) + deduped[newCorrect],
                                            correctIndex = newCorrect.coerceAtMost(3),
                                            answer = explanation,
                                        )
                                    }
                                }
                            }
                        }

                        QuestionType.ASSERTION -> {
                            // The assertion, when given, replaces the question text.
                            val assertion = optText("assertion", q).ifEmpty { optText("a_stmt", q) }
                            // The assertion, taken from "assertion" or "a_stmt", becomes the
                            // displayed stem. The question text is used only when both are empty.
                            val displayStem = assertion.ifEmpty { qText }
                            val reason = optText("reason", q).ifEmpty { optText("r_stmt", q) }
                            // Assertion–reason has no text fallback for the key. The index must be
                            // 0–3 to match assertionOptions.
                            val correctIdx = q.optInt("correctIdx", -1)
                            if (displayStem.isEmpty() ||
                                reason.isEmpty() ||
                                correctIdx !in assertionOptions.indices
                            ) {
                                null
                            } else {
                                ExamQuestion(
                                    marks = marks,
                                    correctIndex = correctIdx,
                                    assertion = displayStem,
                                    reason = reason,
                                    answer = explanation,
                                )
                            }
                        }

                        QuestionType.BINARY -> {
                            // Needs a clear True/False key; prefer "correct" over "answer".
                            if (qText.isEmpty()) {
                                null
                            } else {
                                // A "correct" key takes precedence even when "answer" is also
                                // present. An explicit JSON null is not Kotlin null, so it reaches
                                // the string branch as "null" and the question is dropped.
                                val ansRaw = if (q.has("correct")) q.opt("correct") else q.opt("answer")
                                val correct =
                                    when (ansRaw) {
                                        is Boolean -> ansRaw
                                        null -> null
                                        else ->
                                            when (ansRaw.toString().trim().lowercase()) {
                                                "t", "true", "yes" -> true
                                                "f", "false", "no" -> false
                                                else -> null
                                            }
                                    }
                                if (correct == null) {
                                    null
                                } else {
                                    ExamQuestion(
                                        text = qText,
                                        marks = marks,
                                        correct = correct,
                                        answer = explanation.ifEmpty { optText("correction", q) },
                                    )
                                }
                            }
                        }

                        QuestionType.BLANK,
                        QuestionType.WRITTEN,
                        -> {
                            // Blank/written formats need a usable rubric answer.
                            val answer = explanation.ifEmpty { optText("answer", q) }
                            if (qText.isEmpty() || answer.isEmpty()) {
                                null
                            } else {
                                ExamQuestion(
                                    text = qText,
                                    marks = marks,
                                    answer = answer,
                                )
                            }
                        }

                        QuestionType.PAIRS -> {
                            val pairs =
                                parseObjects(q.optJSONArray("pairs"))
                                    .mapNotNull { p ->
                                        val l = optText("left", p).ifEmpty { optText("l", p) }
                                        val r = optText("right", p).ifEmpty { optText("r", p) }
                                        if (l.isEmpty() || r.isEmpty()) null else ExamPair(l, r)
                                    }.take(8)
                            if (pairs.size < 2) {
                                null
                            } else {
                                ExamQuestion(
                                    text = qText.ifEmpty { "Match the following:" },
                                    marks = pairs.size * marks,
                                    pairs = pairs,
                                )
                            }
                        }

                        QuestionType.GROUPED -> {
                            // Case-study/passage/data need shared context plus at least one valid part.
                            val context = optText("context", q).ifEmpty { optText("stem", q) }.ifEmpty { qText }
                            val parts =
                                parseObjects(q.optJSONArray("parts"))
                                    .mapNotNull { p ->
                                        val ptq = optText("q", p)
                                        val pa = optText("a", p)
                                        if (ptq.isEmpty() || pa.isEmpty()) {
                                            null
                                        } else {
                                            // Part marks default to 1 when missing or not
                                            // positive, and are capped at 20. A part given 30
                                            // counts as 20.
                                            ExamPart(ptq, pa, p.optInt("marks", 0).takeIf { it > 0 }?.coerceAtMost(20) ?: 1)
                                        }
                                    }.take(6)
                            if (context.isEmpty() || parts.isEmpty()) {
                                null
                            } else {
                                ExamQuestion(
                                    context = context,
                                    parts = parts,
                                )
                            }
                        }
                    }
                // Questions keep their input order, and rejected ones leave no gap.
                if (question != null) questions.add(question)
            }

            if (questions.isNotEmpty()) {
                // secIndex counts every section object, including ones later left out. If the
                // first section has no valid questions, the next one is still named "B".
                val fallbackName = ('A' + secIndex).toString()
                sections.add(
                    ExamSection(
                        name = section.optString("name", "").ifEmpty { fallbackName },
                        heading = section.optString("heading", "").ifEmpty { skill.title.uppercase() },
                        skill = skill.id,
                        format = format.id,
                        instruction = section.optString("instruction", ""),
                        questions = questions,
                    ),
                )
            }
        }

        // A paper whose sections all lacked valid questions is treated like unparseable input.
        if (sections.isEmpty()) return null

        // Title fallback needs a real topic; otherwise leave it generic instead of showing " — Question Paper".
        val title =
            optText("title", paper).ifEmpty {
                // A blank topic gives the generic title instead of one starting with the dash.
                if (topic.isBlank()) "Question paper" else "$topic \u2014 Question Paper"
            }
        // An unknown or missing sizeId falls back to the class test.
        val size = findPaperSize(paper.optString("sizeId", ""))
        // Durations must be positive; otherwise use the size's default time.
        val duration = paper.optInt("durationMins", 0).takeIf { it > 0 } ?: size.minutes
        val subtitle = optText("subtitle", paper)
        val results = parseResults(paper.optJSONObject("results"))

        return Exam(
            title = title,
            subtitle = subtitle,
            sizeId = size.id,
            durationMins = duration,
            sections = sections,
            results = results,
        )
    }

    /** Decodes [payload] into a validated paper; the callers' name for [parsePaper]. */
    fun parse(payload: Any?, topic: String): Exam? = parsePaper(payload, topic)

    /**
     * Where [index] into [options] lands once blank options are removed, or -1 when it points at a
     * blank or at none. For example, index 2 of ["", "A", "B"] gives 1.
     */
    fun indexAmongNonBlank(options: List<String>, index: Int): Int =
        if (index in options.indices && !options[index].isBlank()) options.take(index).count { !it.isBlank() } else -1

    /** Returns the string at [key] in [json], or an empty string. */
    fun optText(key: String, json: JSONObject): String = json.optString(key, "")

    /** A positive "marks" value capped at 20, else the format's default. */
    private fun marksFor(format: ExamFormat, q: JSONObject): Int {
        val given = q.optInt("marks", 0)
        // A positive value is capped at 20; zero, negative or missing uses the format default. For
        // example, 25 gives 20, and 0 on "long" gives 5.
        return if (given > 0) minOf(20, given) else format.marks
    }

    /** Reads every entry of [array] as a trimmed string. */
    private fun parseStringArray(array: JSONArray?): List<String> {
        if (array == null) return emptyList()
        // Each entry is trimmed here so the blank check and the dedupe compare trimmed text.
        return (0 until array.length()).map { array.optString(it, "").trim() }
    }

    /** Reads stored results; marks that are neither numbers nor integer text are skipped. */
    private fun parseResults(results: JSONObject?): Map<String, ExamResult> {
        if (results == null) return emptyMap()
        val parsed = LinkedHashMap<String, ExamResult>()
        for (id in results.keys()) {
            // Result entries that are not objects are skipped rather than failing the paper.
            val entry = results.optJSONObject(id) ?: continue
            val marks = LinkedHashMap<String, Int>()
            val marksJson = entry.optJSONObject("marks")
            if (marksJson != null) {
                for (key in marksJson.keys()) {
                    val value = marksJson.opt(key)
                    // Numbers are truncated, so 4.9 gives 4. Text must parse as a whole integer
                    // after trimming: "7" is kept and "7.5" is skipped.
                    val mark = (value as? Number)?.toInt() ?: value?.toString()?.trim()?.toIntOrNull() ?: continue
                    marks[key] = mark
                }
            }
            // A missing or unreadable gradedAt is stored as 0.
            parsed[id] = ExamResult(id, marks, entry.optLong("gradedAt", 0L))
        }
        return parsed
    }
}
