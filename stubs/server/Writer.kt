// Part of the stand-in for the app's server: the AI text generation behind /api/ai/generate,
// /api/pdf-jobs and /api/chapters/fill. It is a plain rule-based writer that computes every answer
// from the request it gets (the text's sentences, the photos, the cards listed in a prompt, the
// assistant's action catalogue), never a fixed reply.
package server

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/** A flashcard: question and answer. */
data class QA(val q: String, val a: String)

/** Writes study material from sentences and cards. */
object Writer {
    private val STOP = setOf(
        "the", "and", "for", "with", "that", "this", "from", "into", "are", "was", "were", "which", "their", "there",
        "they", "have", "has", "what", "when", "where", "your", "about", "been", "will", "would", "could", "should",
        "then", "than", "them", "these", "those", "also", "only", "some", "such", "each", "other", "more", "most",
        "very", "just", "over", "under", "after", "before", "because", "while", "fill", "blank", "called", "many",
    )

    /** The words of [text]. */
    fun words(text: String): List<String> = Regex("\\p{L}[\\p{L}'-]*").findAll(text).map { it.value }.toList()

    /** The sentences of [text] with at least three words. */
    fun sentences(text: String): List<String> =
        text.split(Regex("(?<=[.!?])\\s+|\\n+")).map { it.trim() }.filter { words(it).size >= 3 }

    /** The [n] most frequent content words of [texts], in order of frequency then first use. */
    fun keywords(texts: List<String>, n: Int = 8): List<String> =
        texts.flatMap { words(it) }.map { it.lowercase() }.filter { it.length >= 5 && it !in STOP }
            .groupingBy { it }.eachCount().entries.sortedByDescending { it.value }.take(n).map { it.key }

    /** A card from a sentence: "X is Y." asks "What is X?", else the longest word is blanked out. */
    fun card(sentence: String): QA? {
        val s = sentence.trim().trimEnd('.', '!', '?', ';', ':')
        Regex("^(.{2,80}?)\\s+(is|are|was|were|means)\\s+(.{2,})$", RegexOption.IGNORE_CASE).find(s)?.let { m ->
            val (topic, verb, rest) = m.destructured
            val first = topic.substringBefore(' ')
            val subject = if (first.lowercase() in setOf("the", "a", "an", "this")) first.lowercase() + topic.drop(first.length) else topic
            return QA("What ${verb.lowercase()} $subject?", rest.replaceFirstChar { it.uppercase() })
        }
        val word = words(s).filter { it.lowercase() !in STOP }.maxByOrNull { it.length }?.takeIf { it.length >= 4 } ?: return null
        return QA("Fill in the blank: " + s.replaceFirst(word, "_____"), word)
    }

    /** A card said back as a sentence: "What is X?" + Y gives "X is y."; a blank is filled in. */
    fun statement(card: QA): String {
        Regex("^What (is|are|was|were) (.+)\\?$").find(card.q)?.let { m ->
            return m.groupValues[2].replaceFirstChar { it.uppercase() } + " " + m.groupValues[1] + " " +
                card.a.replaceFirstChar { it.lowercase() }.trimEnd('.') + "."
        }
        if (card.q.startsWith("Fill in the blank: ")) return card.q.removePrefix("Fill in the blank: ").replace("_____", card.a) + "."
        return card.q.trimEnd('?', '.') + ": " + card.a.trimEnd('.') + "."
    }

    /** What a card is about: X of "What is X?", else its question. */
    fun topicOf(card: QA): String =
        Regex("^What (?:is|are|was|were) (.+)\\?$").find(card.q)?.groupValues?.get(1) ?: card.q.removePrefix("Fill in the blank: ").trimEnd('?')

    /**
     * An import's chapters: a short line without closing punctuation starts a chapter and names it;
     * an unnamed chapter is named after its most frequent word. Photos without text make a chapter of
     * their pages.
     */
    fun chapters(text: String, photos: List<String>): List<Pair<String, List<String>>> {
        val found = ArrayList<Pair<String, MutableList<String>>>()
        for (line in text.lines().map { it.trim().trimStart('#', ' ') }.filter { it.isNotEmpty() }) {
            val heading = line.length <= 60 && line.last() !in ".!?;:," && words(line).size in 1..8
            if (heading) found.add(line to ArrayList()) else {
                if (found.isEmpty()) found.add("" to ArrayList())
                found.last().second.addAll(sentences(line))
            }
        }
        if (found.isEmpty() && photos.isNotEmpty()) {
            found.add("Photographed pages" to photos.mapIndexed { i, name -> "Page ${i + 1} is the photo $name." }.toMutableList())
        }
        return found.filter { it.second.isNotEmpty() }.map { (title, lines) ->
            title.ifEmpty { keywords(lines, 1).firstOrNull()?.replaceFirstChar { it.uppercase() } ?: "Imported notes" } to lines
        }
    }

    /** One multiple-choice question for card [i]: its answer among up to three others. */
    private fun choice(cards: List<QA>, i: Int): JSONObject? {
        val answer = cards[i].a
        val others = cards.map { it.a }.filter { !it.equals(answer, true) }.distinctBy { it.lowercase() }.take(3)
        if (others.isEmpty()) return null
        val options = others.toMutableList()
        val at = i % (options.size + 1)
        options.add(at, answer)
        return JSONObject().put("q", cards[i].q).put("options", JSONArray(options)).put("correctIdx", at)
            .put("explain", statement(cards[i]))
    }

    /** A false statement: card [i]'s question with the next card's answer. */
    private fun falseStatement(cards: List<QA>, i: Int): String? {
        val other = cards[(i + 1) % cards.size]
        if (other.a.equals(cards[i].a, true)) return null
        return statement(QA(cards[i].q, other.a))
    }

    /** The longest content word of a sentence, for a blank. */
    private fun blankWord(sentence: String): String? =
        words(sentence).filter { it.lowercase() !in STOP }.maxByOrNull { it.length }?.takeIf { it.length >= 4 }

    /** An exam paper in the shape of the app's ExamPaperParser; [marks] is the paper's total. */
    fun exam(title: String, cards: List<QA>, marks: Int = 40): JSONObject? {
        if (cards.size < 2) return null
        val sections = JSONArray()
        // Objective questions first, a mark each; the rest of the marks go to short answers.
        val mcqs = cards.indices.take(minOf(5, marks / 4)).mapNotNull { choice(cards, it) }
        if (mcqs.isNotEmpty()) sections.put(section("A", "mcq", "objective", "Choose the right answer.", mcqs))
        val tf = cards.indices.take(4).map { i ->
            val wrong = if (i % 2 == 1) falseStatement(cards, i) else null
            JSONObject().put("q", wrong ?: statement(cards[i])).put("correct", wrong == null).put("explain", statement(cards[i]))
        }
        sections.put(section("B", "truefalse", "knowledge", "Write True or False.", tf))
        val left = (marks - mcqs.size - tf.size).coerceAtLeast(3)
        val written = cards.take((left / 3).coerceIn(1, 6)).map { JSONObject().put("q", it.q).put("a", statement(it)).put("marks", 3) }
        sections.put(section("C", "short", "understanding", "Answer in two or three sentences.", written))
        val pairs = cards.take(6).map { JSONObject().put("left", topicOf(it)).put("right", it.a) }
        sections.put(section("D", "match", "knowledge", "Match each item with its answer.", listOf(JSONObject().put("q", "Match the following:").put("pairs", JSONArray(pairs)))))
        return JSONObject().put("title", title).put("sections", sections)
    }

    private fun section(name: String, format: String, skill: String, instruction: String, questions: List<JSONObject>) =
        JSONObject().put("name", name).put("format", format).put("skill", skill).put("instruction", instruction).put("questions", JSONArray(questions))

    /** Short notes: a title, keywords and sections of bullets (what the app's keyword-section parser reads). */
    private fun keywordNotes(title: String, keywords: List<String>, cards: List<QA>): JSONObject =
        JSONObject().put("title", title).put("keywords", JSONArray(keywords.ifEmpty { keywords(cards.map { statement(it) }) }))
            .put("sections", JSONArray(cards.chunked(4).map { part ->
                JSONObject().put("emoji", "\uD83D\uDCDD").put("heading", topicOf(part.first()).replaceFirstChar { it.uppercase() })
                    .put("bullets", JSONArray(part.map { statement(it) }))
            }))

    /** An exercise: sections of written questions with model answers. */
    private fun exercise(title: String, cards: List<QA>): JSONObject = JSONObject().put("title", title).put("sections", JSONArray(listOf(
        JSONObject().put("kind", "short").put("heading", "Answer these").put("questions", JSONArray(cards.map { JSONObject().put("q", it.q).put("a", statement(it)) })),
    )))

    /**
     * The material of [kind] (the app's ContentKind keys, and the practice decks) for a chapter,
     * from its cards and note; null when there is too little, and for pictures, which a text
     * writer can't draw.
     */
    fun material(kind: String, ref: Ref, cards: List<QA>, note: String): Any? {
        if (cards.isEmpty()) return null
        val statements = cards.map { statement(it) }
        val title = ref.chapter
        return when (kind) {
            "cards" -> cards
            "notes" -> JSONObject().put("text", note.ifBlank { statements.joinToString(" ") }).put("keywords", keywords(statements + note).joinToString(", "))
            "short_notes" -> keywordNotes(title, emptyList(), cards)
            "quiz" -> cards.indices.mapNotNull { choice(cards, it) }.takeIf { it.isNotEmpty() }?.let { questions ->
                // Saved quizzes are read by the app's QuestionJsonParser.
                JSONArray(questions.map { q ->
                    JSONObject().put("question", q.getString("q")).put("options", q.getJSONArray("options"))
                        .put("correctIndex", q.getInt("correctIdx")).put("explanation", q.getString("explain"))
                })
            }
            "mcq" -> exam(title, cards)
            "worksheet" -> if (cards.size < 2) null else JSONObject().put("title", title)
                .put("matchPairs", JSONArray(cards.take(8).map { JSONObject().put("term", topicOf(it)).put("definition", it.a) }))
                .put("shortAnswer", JSONArray(cards.take(5).map { JSONObject().put("prompt", it.q) }))
                .put("doodlePrompt", "Draw a picture that explains ${title.ifEmpty { topicOf(cards.first()) }}.")
            "exercise" -> exercise(title, cards)
            "study_card" -> JSONObject().put("title", title).put("subtitle", "${cards.size} key ideas")
                .put("cards", JSONArray(cards.chunked(3).map { part ->
                    JSONObject().put("emoji", "\uD83D\uDCCC").put("heading", topicOf(part.first()).replaceFirstChar { it.uppercase() })
                        .put("points", JSONArray(part.map { statement(it) }))
                }))
                .put("terms", JSONArray(cards.map { JSONObject().put("term", topicOf(it)).put("meaning", it.a) }))
                .put("formulas", JSONArray()).put("diagrams", JSONArray())
                .put("remember", JSONArray(statements.take(3)))
            "fill_blanks" -> statements.mapNotNull { s -> blankWord(s)?.let { s to it } }.let { blanks ->
                // Each blank offers its word among up to three of the other blanks' words.
                val words = blanks.map { it.second }.distinctBy { it.lowercase() }
                JSONArray(blanks.mapIndexed { i, (s, w) ->
                    val others = words.filter { !it.equals(w, true) }.let { o -> o.drop(i % o.size.coerceAtLeast(1)) + o }.distinct().take(3)
                    val options = others.toMutableList().apply { add(i % (others.size + 1), w) }
                    JSONObject().put("sentence", s.replaceFirst(w, "_____")).put("answer", w).put("options", JSONArray(options))
                })
            }
            "true_false" -> JSONArray(cards.indices.map { i ->
                val wrong = if (i % 2 == 1) falseStatement(cards, i) else null
                JSONObject().put("statement", wrong ?: statements[i]).put("answer", wrong == null).put("correction", statements[i])
            })
            "match_pairs" -> if (cards.size < 2) null else JSONArray(cards.map { JSONObject().put("term", topicOf(it)).put("definition", it.a) })
            "short_answers" -> JSONArray(cards.map { JSONObject().put("q", it.q).put("a", statement(it)) })
            "vocab" -> {
                val words = keywords(statements, 10).map { w -> w to statements.first { it.lowercase().contains(w) } }
                JSONObject().put("id", "vset_" + UUID.randomUUID().toString().take(8)).put("name", "$title words").put("path", JSONArray(ref.path()))
                    .put("className", ref.cls).put("subject", ref.subject).put("chapter", ref.chapter)
                    .put("words", JSONArray(words.mapIndexed { i, (w, s) ->
                        JSONObject().put("id", "w$i").put("word", w).put("meaning", s).put("sentence", s)
                    }))
            }
            "mind_map" -> {
                val nodes = JSONArray().put(JSONObject().put("id", "root").put("text", title).put("isRoot", true))
                cards.take(12).forEachIndexed { i, c ->
                    nodes.put(JSONObject().put("id", "n$i").put("text", topicOf(c).replaceFirstChar { it.uppercase() }).put("parentId", "root"))
                    nodes.put(JSONObject().put("id", "n${i}a").put("text", c.a).put("parentId", "n$i"))
                }
                JSONObject().put("id", "map_" + UUID.randomUUID().toString().take(8)).put("title", title).put("mode", "mindmap").put("path", JSONArray(ref.path()))
                    .put("className", ref.cls).put("subject", ref.subject).put("chapter", ref.chapter).put("nodes", nodes)
            }
            else -> null
        }
    }

    /**
     * A sheet for a write prompt, from the cards it lists ("FLASHCARDS:\n1. Q: …\n   A: …"), its
     * "CHAPTER NOTE:" and "KEYWORDS:": the sheet the prompt's template (writePrompts) asks for, an
     * exam paper, short notes or else an exercise (the three shapes the app's write job parses).
     */
    fun sheet(prompt: String): JSONObject? {
        var cards = Regex("(?m)^\\d+\\. Q: (.*)\\n\\s+A: (.*)$").findAll(prompt).map { QA(it.groupValues[1].trim(), it.groupValues[2].trim()) }.toList()
        val note = Regex("CHAPTER NOTE:\\n(.*?)(\\n\\n|$)", RegexOption.DOT_MATCHES_ALL).find(prompt)?.groupValues?.get(1)?.trim().orEmpty()
        val keywords = Regex("KEYWORDS: (.*)").find(prompt)?.groupValues?.get(1)?.split(", ")?.map { it.trim() }.orEmpty()
        if (cards.isEmpty()) cards = sentences(note).mapNotNull { card(it) }
        if (cards.isEmpty()) return null
        // The template's request ends before " from:" and the chapter's content.
        val asked = prompt.substringBefore(" from:\n")
        // A blank title: the app names the sheet after its chapter.
        return when {
            "Write an exam question paper" in asked -> exam("", cards, Regex("paper of (\\d+) marks").find(asked)?.groupValues?.get(1)?.toInt() ?: 40)
            "Write short notes" in asked -> keywordNotes("", keywords, cards)
            else -> exercise("", cards)
        }
    }

    /** An action of the assistant's catalogue: its id, what it does, and its args (name to required). */
    private class Action(val id: String, val about: String, val args: List<Pair<String, Boolean>>, val tokens: Set<String>)

    private val SYNONYMS = mapOf(
        "learner" to "student", "kid" to "student", "child" to "student", "pupil" to "student", "son" to "student",
        "daughter" to "student", "her" to "student", "him" to "student", "she" to "student", "he" to "student",
        "grade" to "class", "lesson" to "chapter", "unit" to "chapter", "remove" to "delete", "drop" to "delete",
        "erase" to "delete", "call" to "rename", "new" to "add", "create" to "add", "register" to "add",
        "show" to "open", "view" to "open", "test" to "quiz", "revise" to "study", "flashcard" to "study",
        "practise" to "study", "practice" to "study", "game" to "games", "play" to "games", "dictate" to "lecture",
        "record" to "lecture", "plan" to "planner", "week" to "planner", "schedule" to "planner", "gap" to "fill",
        "missing" to "fill", "combine" to "merge", "move" to "set", "put" to "set", "switch" to "set",
        "go" to "navigate", "where" to "how", "material" to "content", "import" to "content", "generate" to "content",
        "photo" to "content", "studying" to "study", "playing" to "games", "making" to "add",
    )

    /** A word as the assistant compares it: lower case, no "'s" or plural s, synonyms folded. */
    private fun token(word: String): String {
        val w = word.lowercase().removeSuffix("'s").let {
            when {
                it.endsWith("sses") || it.endsWith("zzes") -> it.dropLast(2)
                it.length > 3 && it.endsWith("s") && !it.endsWith("ss") -> it.dropLast(1)
                else -> it
            }
        }
        return SYNONYMS[w] ?: w
    }

    /** The lines under the prompt line starting with [header], up to a blank line. */
    private fun block(prompt: String, header: String): List<String> {
        val lines = prompt.lines()
        val at = lines.indexOfFirst { it.trim().startsWith(header) }
        return if (at < 0) emptyList() else lines.drop(at + 1).takeWhile { it.isNotBlank() }
    }

    /** The names the prompt's account context lists after [label] ("Learners: Ana, Ben" or a "- " list). */
    private fun names(prompt: String, label: String): List<String> {
        val lines = prompt.lines()
        val at = lines.indexOfFirst { it.trim().startsWith(label) && it.contains(':') }
        if (at < 0) return emptyList()
        val rest = lines[at].substringAfter(':').trim()
        val items = if (rest.isNotEmpty()) rest.split(", ") else lines.drop(at + 1).takeWhile { it.trim().startsWith("-") }.map { it.trim().removePrefix("-") }
        return items.map { it.substringBefore(" (").trim().trimEnd('.') }.filter { it.isNotEmpty() && it != "none" && !it.startsWith("…") && !it.startsWith("and ") }
    }

    /** The action's args: as the prompt lists them ("args: name (required) — …"), else from its id's words. */
    private fun argsOf(id: String, about: String): List<Pair<String, Boolean>> {
        val listed = about.substringAfter("args: ", "")
        if (listed.isNotEmpty()) {
            if (listed.startsWith("no args")) return emptyList()
            return listed.split(", ").map { it.substringBefore(" ") to it.contains("(required)") }
        }
        val words = id.split('_').map { token(it) }
        val args = ArrayList<String>()
        when {
            "how" in words -> args.add("topic")
            "navigate" in words -> args.add("screen")
            "student" in words || "class" in words -> args.add("name")
            "chapter" in words || "study" in words || "quiz" in words || "games" in words || "fill" in words -> args.add("chapter")
        }
        if ("rename" in words) args.add("new_name")
        if ("merge" in words) args.add("into")
        if ("student" in words && "class" in words || "content" in words || "lecture" in words) args.add("class_name")
        if ("content" in words) args.add("topic")
        return args.map { it to false }
    }

    /** The first of [known] the message names (whole words, any case), longest names first; with its position. */
    private fun mention(message: String, known: List<String>, from: Int = 0): Pair<String, Int>? =
        known.sortedByDescending { it.length }.mapNotNull { name ->
            Regex("(?i)(?<![\\p{L}\\d])" + Regex.escape(name) + "(?![\\p{L}\\d])").find(message, from)?.let { name to it.range.first }
        }.minByOrNull { it.second }

    /**
     * The assistant: picks one action of the prompt's catalogue by the teacher's words, fills its
     * args from the words and the learners, classes and chapters the prompt lists, and answers
     * {"action","args","need","reply"}.
     */
    fun assistant(prompt: String): JSONObject {
        val message = Regex("Teacher request:\\s*\\n-{3,}\\n(.*?)\\n-{3,}", RegexOption.DOT_MATCHES_ALL).find(prompt)?.groupValues?.get(1)?.trim()
            ?: prompt.trim().lines().last()
        val actions = block(prompt, "AVAILABLE ACTIONS").mapNotNull { line ->
            Regex("^\\s*-?\\s*([a-z][a-z0-9_]*):\\s*(.*)$").find(line)?.let { m ->
                val (id, about) = m.destructured
                Action(id, about, argsOf(id, about), id.split('_').filter { it.length > 2 }.map { token(it) }.toSet())
            }
        }
        val topics = block(prompt, "HELP TOPICS").mapNotNull { Regex("^\\s*-?\\s*([a-z][a-z0-9_]*):\\s*(.*)$").find(it)?.destructured }
        val learners = names(prompt, "Learners")
        val classes = names(prompt, "Classes")
        val chapters = names(prompt, "Chapters")
        val activeLearner = Regex("Active learner: (.+)").find(prompt)?.groupValues?.get(1)?.trim()?.takeIf { it != "none" }
        val words = words(message)
        val said = words.map { token(it) }.toMutableSet()
        val learner = mention(message, learners)?.first
        val cls = mention(message, classes)?.first ?: Regex("(?i)\\b(class|grade|year)\\s+([\\w-]+)").find(message)?.let { it.value.replaceFirstChar { c -> c.uppercase() } }
        // A capitalised word past the first that names no class or chapter is taken for a person.
        val person = words.drop(1).firstOrNull { w ->
            w.first().isUpperCase() && w.lowercase() !in setOf("class", "grade", "year", "chapter", "unit", "i") &&
                cls?.contains(w) != true && chapters.none { it.contains(w, true) }
        }
        if (learner != null || person != null) said.add("student")
        if (cls != null) said.add("class")
        if (mention(message, chapters) != null) said.add("chapter")
        val pending = Regex("PENDING: you already chose the action \"([a-z_]+)\" and have (.*?)\\. You asked the teacher for: ([^.]*)\\.").find(prompt)
        val args = LinkedHashMap<String, String>()
        val action: Action?
        if (pending != null) {
            // A reply to the assistant's question: the same action, the answer merged in.
            action = actions.firstOrNull { it.id == pending.groupValues[1] }
            pending.groupValues[2].split(", ").filter { it.contains('=') }.forEach { args[it.substringBefore('=')] = it.substringAfter('=') }
            args[pending.groupValues[3].split(", ").first().trim()] = message.trim().trimEnd('.', '!')
        } else {
            // A question about the app goes to the how-to action. Otherwise words of the action's
            // id weigh three, words of its description one; an action for an EXISTING learner
            // doesn't fit a name the account doesn't know, nor one for a NEW learner a known name.
            val question = Regex("^(how|where|what does|what do|can i|can you show)\\b").containsMatchIn(message.lowercase())
            action = actions.firstOrNull { question && "how" in it.tokens } ?: actions.map { a ->
                val about = a.about.substringBefore(". args:")
                val misfit = (person != null && learner == null && about.contains("existing", true)) ||
                    (learner != null && Regex("\\bnew\\b", RegexOption.IGNORE_CASE).containsMatchIn(about))
                a to a.tokens.count { it in said } * 3 + words(about).map { token(it) }.filter { it.length >= 3 && it !in STOP }.toSet().count { it in said } -
                    (if (misfit) 3 else 0)
            }.filter { it.second >= 3 }.maxByOrNull { it.second }?.first
            val afterTo = Regex("(?i)\\b(?:to|as|into)\\s+(.+)$").find(message)?.groupValues?.get(1)?.trim()?.trim('"', '\'', '.', '!')
            for ((name, _) in action?.args.orEmpty()) {
                val value = when (name) {
                    "name" -> if ("student" in action!!.tokens) learner ?: activeLearner?.takeIf { said.contains("student") && person == null } ?: person
                        else cls ?: person
                    "new_name" -> afterTo
                    "class_name" -> cls
                    "chapter" -> mention(message, chapters)?.first
                    "into" -> message.indexOf(" into ", ignoreCase = true).takeIf { it >= 0 }?.let { mention(message, chapters, it)?.first }
                    "topic" -> if ("how" in action!!.tokens) topics.map { (id, about) -> id to words(id).map { token(it) }.toSet().count { it in said } * 3 + words(about).map { token(it) }.toSet().count { it in said } }
                        .filter { it.second > 0 }.maxByOrNull { it.second }?.first
                        else Regex("(?i)\\b(?:about|on)\\s+(.+)$").find(message)?.groupValues?.get(1)?.trim('.', '!')
                    "screen" -> afterTo ?: words.lastOrNull()
                    else -> null
                }
                if (!value.isNullOrBlank()) args[name] = value
            }
        }
        val need = action?.args.orEmpty().filter { it.second && args[it.first].isNullOrBlank() }.map { it.first }
        val reply = when {
            action == null -> "That isn't something I can do in the app."
            need.isNotEmpty() -> "I need the ${need.first().replace('_', ' ')} for that."
            else -> "Sure — I'll " + action.about.substringBefore(" — ").substringBefore(". args:").trimEnd('.') + "."
        }
        return JSONObject().put("action", action?.id ?: "none").put("args", JSONObject(args as Map<*, *>))
            .put("need", JSONArray(need)).put("reply", reply)
    }
}
