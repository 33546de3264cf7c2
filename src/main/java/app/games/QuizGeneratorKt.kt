/*
 * Turns a study state's cards, chapter decks, worksheets, study guides, study cards and notes into
 * game content: fill-in-the-blank items, true/false statements, multiple-choice questions, match
 * pairs and key terms. Each builder makes its own seen-set and output list. It feeds
 * chapter-specific material first and card-derived items after, through an add helper. The helper
 * normalizes whitespace, skips empty input, drops text already seen ignoring case, and truncates
 * text to display limits. Because the first occurrence wins, chapter material takes precedence
 * over generated items with the same text. Shuffles and picks are drawn from the caller's Random.
 */
package app.games

import app.quiz.QuizQuestion
import app.quiz.parse.Card
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyState
import app.quiz.parse.TermPair
import app.quiz.parse.StudyLookups
import app.exam.ExamSortOrder
import app.study.model.Subject
import app.tools.FillBlankItem
import app.tools.MatchPair
import app.tools.TrueFalseItem
import app.ui2.PassageRow
import java.util.Locale
import kotlin.random.Random

/**
 * Shared by normalize and truncate to collapse any run of spaces, tabs or newlines into one space.
 */
private val WHITESPACE = Regex("\\s+")
/**
 * keyTerms compares against the whole lowercased candidate, so a term is rejected only when it is
 * exactly one of these words; a phrase such as "the cell" still passes.
 */
private val STOP_WORDS: Set<String> = setOf(
    "what", "which", "when", "where", "why", "how", "who", "give", "name", "list",
    "state", "write", "explain", "define", "describe", "the", "and", "for", "with",
    "from", "that", "this", "these", "those", "into", "your", "their", "there",
    "than", "then", "also", "each", "every", "some", "many", "more", "most",
    "other", "using", "used", "use", "does", "did", "can", "will", "shall", "must",
    "should", "would", "could", "have", "has", "had", "are", "was", "were", "been",
    "being", "its", "it", "of", "in", "on", "at", "to", "by", "as", "an", "a", "is",
    "be", "or", "if", "not", "but", "all", "one", "two", "three", "example",
    "examples", "answer", "question", "following", "above", "below", "true", "false",
)

/**
 * Sources are added in order: deck entries, then worksheet blanks, then one item per card built
 * from its question followed by a blank, so an earlier source wins a duplicate.
 */
internal fun StudyState.fillBlanks(
    chapter: ChapterRef?,
    random: Random,
): List<FillBlankItem> {
    val policy = BlankPolicy()
    val items = mutableListOf<FillBlankItem>()
    val seen = LinkedHashSet<String>()
    val cards = selectCards(chapter)
    // Distinct-answer pool used for distractors.
    val pool = mutableListOf<String>()
    for (card in cards) {
        val answer = normalize(card.answer)
        if (answer.isNotEmpty() && answer.length <= 40 && pool.none { it.equals(answer, ignoreCase = true) }) {
            pool.add(answer)
        }
    }
    // With no chapter, the deck and worksheet lookups are skipped and only cards are used.
    val deckEntry = chapter?.let { with(StudyLookups) { findDeckEntry(Subject.FILL_BLANKS, it) } }
    deckEntry?.items?.filterIsInstance<FillBlankItem>()?.forEach {
        addFillBlank(seen, policy, pool, random, items, it.text, it.answer, it.options)
    }
    chapter?.let { with(StudyLookups) { findWorksheet(it) } }?.fillBlanks?.forEach {
        addFillBlank(seen, policy, pool, random, items, it.text, it.answer, it.options)
    }
    cards.forEach { card ->
        val answer = normalize(card.answer)
        if (answer.isEmpty() || answer.length > 40) {
            return@forEach
        }
        val question = normalize(card.question) + " ____"
        addFillBlank(seen, policy, pool, random, items, question, answer, emptyList())
    }
    // The answer may be missing from the final options: take(4) can drop it when a source gave
    // more than four options with the answer past the fourth, and truncating to 88 characters can
    // change a long answer. This check removes such items.
    return items.filter { item ->
        item.options.any { it.equals(item.answer, ignoreCase = true) }
    }
}

/**
 * Builds up to four choices: source options first, then the answer if absent, then pool answers in
 * shuffled order. The chosen choices are shuffled once more. Skips items with empty text or
 * answer, text already seen, or fewer than two choices.
 */
private fun addFillBlank(
    seen: LinkedHashSet<String>,
    policy: BlankPolicy,
    pool: List<String>,
    random: Random,
    items: MutableList<FillBlankItem>,
    text: String,
    answer: String,
    options: List<String>,
) {
    val raw = normalize(text)
    val clean = PassageRow.clean(raw)
    val cleanAnswer = normalize(answer)
    if (clean.isEmpty() || cleanAnswer.isEmpty()) {
        return
    }
    if (!seen.add(clean.lowercase(Locale.ROOT))) {
        return
    }
    val choices = options.map { normalize(it) }
    val filteredChoices = choices.filter { it.isNotEmpty() }.toMutableList()
    if (filteredChoices.none { it.equals(cleanAnswer, ignoreCase = true) }) {
        filteredChoices.add(0, cleanAnswer)
    }
    // Stops at four choices. With answer "Paris" and pool Paris, Rome, Oslo, Lima, Bern, three of
    // the other four join at random; a source that already gave four or more options takes nothing
    // from the pool.
    pool.filter { !it.equals(cleanAnswer, ignoreCase = true) }
        .shuffled(random)
        .forEach { candidate ->
            if (filteredChoices.size >= 4) {
                return@forEach
            }
            if (filteredChoices.any { it.equals(candidate, ignoreCase = true) }) {
                return@forEach
            }
            filteredChoices.add(candidate)
        }
    if (filteredChoices.size < 2) {
        return
    }
    // A trailing blank is moved after the truncated body so it stays visible; "Capital of France
    // ____" is rebuilt unchanged, while a long body is cut to 165 characters first. Text with a
    // blank elsewhere is kept whole, up to 170 characters.
    val body = clean.removeSuffix("____").trimEnd()
    val gameText = if (body.contains("____")) truncate(170, clean) else truncate(165, body) + " ____"
    val gameChoices = filteredChoices.take(4).shuffled(random).map { truncate(88, it) }
    items.add(
        FillBlankItem(
            text = gameText,
            answer = cleanAnswer,
            options = gameChoices,
        )
    )
}

/**
 * A null chapter selects every card.
 */
internal fun StudyState.selectCards(chapter: ChapterRef?): List<Card> =
    cards.filter { chapter == null || StudyLookups.matchesChapter(it, chapter) }

/**
 * Deck and worksheet statements come first. Card statements are added only when at least four
 * cards have a raw question of at most 90 characters and a raw answer of at most 60.
 */
internal fun StudyState.trueFalse(
    chapter: ChapterRef?,
    random: Random,
): MutableList<TrueFalseItem> {
    val policy = BlankPolicy()
    val items = mutableListOf<TrueFalseItem>()
    val seen = LinkedHashSet<String>()
    chapter?.let { with(StudyLookups) { findDeckEntry(Subject.TRUE_FALSE, it) } }?.items?.filterIsInstance<TrueFalseItem>()?.forEach {
        addTrueFalse(seen, policy, items, it.statement, it.isTrue, it.explanation)
    }
    chapter?.let { with(StudyLookups) { findWorksheet(it) } }?.trueFalse?.forEach {
        addTrueFalse(seen, policy, items, it.statement, it.isTrue, it.explanation)
    }
    val usable = selectCards(chapter).filter { it.question.length <= 90 && it.answer.length <= 60 }
    if (usable.size < 4) {
        return items
    }
    // After shuffling, even positions pair the question with its own answer and are true. Odd
    // positions pair it with another card's different answer and are false. With six usable cards,
    // positions 0, 2, 4 are true and 1, 3, 5 false, unless no differing answer exists, in which
    // case the true pairing is used.
    usable.shuffled(random).forEachIndexed { index, card ->
        val prompt = normalize(card.question).trimEnd('?')
        val answer = normalize(card.answer)
        var statement: String?
        var isTrue: Boolean
        var explanation: String? = null
        if (index % 2 == 0) {
            statement = "$prompt — $answer"
            isTrue = true
        } else {
            val alternate = usable
                .filter { it.id != card.id && !normalize(it.answer).equals(answer, ignoreCase = true) }
                .randomOrNull(random)
            if (alternate == null) {
                statement = "$prompt — $answer"
                isTrue = true
            } else {
                statement = "$prompt — ${normalize(alternate.answer)}"
                isTrue = false
                explanation = "It is \"$answer\"."
            }
        }
        addTrueFalse(seen, policy, items, statement, isTrue, explanation)
    }
    return items
}

/**
 * Explanations are kept only for false statements; a null or blank explanation ends as null, since
 * truncate turns null into an empty string.
 */
private fun addTrueFalse(
    seen: LinkedHashSet<String>,
    policy: BlankPolicy,
    items: MutableList<TrueFalseItem>,
    text: String,
    isTrue: Boolean,
    explanation: String?,
) {
    val statement = normalize(text)
    if (statement.isEmpty()) {
        return
    }
    if (!seen.add(statement.lowercase(Locale.ROOT))) {
        return
    }
    items.add(
        TrueFalseItem(
            statement = truncate(150, statement),
            isTrue = isTrue,
            explanation = if (isTrue) {
                null
            } else {
                truncate(150, explanation).takeUnless { it.isBlank() }
            },
        )
    )
}

/** Normalizes [s] and shortens it to at most [max] characters plus an ellipsis, preferring a word break. */
private fun truncate(max: Int, s: String?): String {
    val clean = (s ?: "").replace(WHITESPACE, " ").trim()
    if (clean.length <= max) {
        return clean
    }
    var cut = clean.take(max)
    val lastSpace = cut.lastIndexOf(' ')
    // The cut moves back to a space only if that space lies past 60% of max. With max 10, "abcdefg
    // hijklmn" becomes "abcdefg…", but "alpha beta gamma" keeps "alpha beta" because its space at
    // 5 is not past 6.
    if (lastSpace > max * 0.6) {
        cut = cut.take(lastSpace)
    }
    // The ellipsis is appended after the cut, so the result can be max plus one characters long.
    return cut.trimEnd(' ', ',', ';', ':', '.', '-', '–', '—') + "…"
}

private fun Char.isAsciiLetter(): Boolean = this in 'a'..'z' || this in 'A'..'Z'

/**
 * Saved quiz and MCQ exercise questions come first, with their stored answer index. Generated
 * questions need at least four distinct card answers of at most 88 characters; otherwise only the
 * saved ones are returned.
 */
internal fun StudyState.multipleChoice(
    chapter: ChapterRef?,
    random: Random,
): MutableList<QuizQuestion> {
    val policy = BlankPolicy()
    val questions = mutableListOf<QuizQuestion>()
    val seen = LinkedHashSet<String>()
    chapter?.let { with(StudyLookups) { findExercise(it, "savedQuizzes") } }?.questions?.forEach {
        addMultipleChoice(seen, policy, questions, it.text, it.options, it.answer)
    }
    chapter?.let { with(StudyLookups) { findExercise(it, "savedMcqs") } }?.questions?.forEach {
        addMultipleChoice(seen, policy, questions, it.text, it.options, it.answer)
    }
    val cards = selectCards(chapter)
    // Distinct-answer pool used for distractors, matching the same shape as fillBlanks.
    val pool = mutableListOf<String>()
    for (card in cards) {
        val answer = normalize(card.answer)
        if (answer.isNotEmpty() && answer.length <= 88 && pool.none { it.equals(answer, ignoreCase = true) }) {
            pool.add(answer)
        }
    }
    if (pool.size < 4) {
        return questions
    }
    cards.forEach { card ->
        val answer = normalize(card.answer)
        if (answer.isEmpty() || answer.length > 88) {
            return@forEach
        }
        // Every card answer that reaches this line is in the pool, so a pool of four or more
        // leaves at least three others, giving three distractors. The answer is then shuffled in,
        // and its position becomes the correct index.
        val distractors = pool.filter { !it.equals(answer, ignoreCase = true) }.shuffled(random).take(3)
        if (distractors.size < 2) {
            return@forEach
        }
        val options = (distractors + answer).shuffled(random)
        addMultipleChoice(seen, policy, questions, card.question, options, options.indexOf(answer))
    }
    return questions
}

/**
 * Rejects text with fewer than two options, any empty option, an index outside the options, or
 * text already seen. Truncation keeps option order, so the index still points at the same option.
 */
private fun addMultipleChoice(
    seen: LinkedHashSet<String>,
    policy: BlankPolicy,
    questions: MutableList<QuizQuestion>,
    text: String,
    options: List<String>,
    correctIndex: Int,
) {
    val question = normalize(text)
    val allOptions = options.map { normalize(it) }
    if (question.isEmpty() || allOptions.size < 2) {
        return
    }
    if (allOptions.any { it.isEmpty() }) {
        return
    }
    if (correctIndex !in allOptions.indices) {
        return
    }
    if (!seen.add(question.lowercase(Locale.ROOT))) {
        return
    }
    questions.add(
        QuizQuestion(
            text = truncate(150, question),
            options = allOptions.map { truncate(88, it) },
            correctIndex = correctIndex,
        )
    )
}

/**
 * Sources are added in a fixed order: deck pairs, study guide words, study cards, then cards. The
 * result is then reordered by ExamSortOrder(1).
 */
internal fun StudyState.matchPairs(chapter: ChapterRef?): List<MatchPair> {
    val policy = BlankPolicy()
    val items = mutableListOf<MatchPair>()
    val seen = LinkedHashSet<String>()
    chapter?.let { with(StudyLookups) { findDeckEntry(Subject.MATCH_PAIRS, it) } }?.items?.filterIsInstance<MatchPair>()?.forEach {
        addMatchPair(seen, policy, items, it.prompt, it.answer)
    }
    chapter?.let { with(StudyLookups) { findStudyGuide(it) } }?.words?.forEach {
        val answer = it.meaning.ifBlank { it.sentence }
        addMatchPair(seen, policy, items, it.word, answer)
    }
    findStudyCards(chapter).forEach { addMatchPair(seen, policy, items, it.term, it.meaning) }
    selectCards(chapter).forEach { addMatchPair(seen, policy, items, it.question, it.answer) }
    return items.sortedWith(ExamSortOrder(1))
}

private fun addMatchPair(
    seen: LinkedHashSet<String>,
    policy: BlankPolicy,
    items: MutableList<MatchPair>,
    prompt: String,
    answer: String,
) {
    val promptText = normalize(prompt)
    val answerText = normalize(answer)
    // A pair whose sides are equal ignoring case is skipped. Duplicates are judged by prompt
    // alone, so a later answer for the same prompt is dropped.
    if (promptText.isEmpty() || answerText.isEmpty() || promptText.equals(answerText, ignoreCase = true)) {
        return
    }
    if (!seen.add(promptText.lowercase(Locale.ROOT))) {
        return
    }
    items.add(
        MatchPair(
            prompt = truncate(76, promptText),
            answer = truncate(76, answerText),
        )
    )
}

/**
 * Unlike selectCards, a null chapter yields no study cards here.
 */
internal fun StudyState.findStudyCards(chapter: ChapterRef?): List<TermPair> =
    chapter?.let { StudyLookups.find(studyCards, "studyCards", it) }?.terms ?: emptyList()

/**
 * Collects terms from the study guide, study cards, match-pair deck and note keywords, in that
 * order. Vocabulary sets and capitalized question words are tried only while fewer than five terms
 * exist.
 */
internal fun StudyState.keyTerms(chapter: ChapterRef?): MutableList<GameTerm> {
    val policy = BlankPolicy()
    val terms = mutableListOf<GameTerm>()
    val seen = LinkedHashSet<String>()
    fun add(word: String, hint: String) {
        val cleaned = normalize(word)
        // A term must be 3 to 19 characters long, start with an ASCII letter, hold only ASCII
        // letters, hyphens and spaces, and not be a stop word as a whole. So "cell wall" passes,
        // while "Which", "DNA2" and "café" fail.
        val matchesKeyWordRules = cleaned.length in 3..19 &&
            cleaned[0].isLetterOrDigit() && cleaned[0].isAsciiLetter() &&
            cleaned.all { it.isAsciiLetter() || it == '-' || it == ' ' } &&
            !STOP_WORDS.contains(cleaned.lowercase(Locale.ROOT))
        if (!matchesKeyWordRules) return
        if (!seen.add(cleaned.lowercase(Locale.ROOT))) return
        terms.add(GameTerm(cleaned, truncate(150, hint)))
    }
    chapter?.let { with(StudyLookups) { findStudyGuide(it) } }?.words?.forEach {
        add(it.word, it.meaning.ifBlank { it.sentence })
    }
    findStudyCards(chapter).forEach { add(it.term, it.meaning) }
    chapter?.let { with(StudyLookups) { findDeckEntry(Subject.MATCH_PAIRS, it) } }?.items?.filterIsInstance<MatchPair>()?.forEach {
        add(it.prompt, it.answer)
    }
    chapter?.let { StudyLookups.findChapterNotes(this, it) }?.keywords?.forEach { add(it, "Key term from this chapter's notes") }
    // Too few terms: fall back to the vocabulary sets whose chapter has the same class name.
    if (terms.size < 5 && chapter != null) {
        // Every word from every matching set is offered; the five-term threshold is checked only
        // before this step, not while adding.
        vocabSets
            .filter { it.chapter?.className.equals(chapter.className, ignoreCase = true) }
            .forEach { set ->
                set.words.forEach { word ->
                    add(word.word, word.meaning.ifBlank { word.sentence })
                }
            }
    }
    // Still too few: use capitalized words from the chapter's card questions.
    if (terms.size < 5) {
        // With a null chapter, every card is scanned. Each question is split into ASCII letter
        // runs. "Which organ did William Harvey study?" yields "Which", "William" and "Harvey",
        // and add then rejects "Which" as a stop word. The question itself is the hint.
        selectCards(chapter).forEach { card ->
            val text = card.question
            val words = mutableListOf<String>()
            var start = 0
            while (start < text.length) {
                if (!text[start].isAsciiLetter()) {
                    start++
                    continue
                }
                var end = start
                while (end < text.length && text[end].isAsciiLetter()) {
                    end++
                }
                // A letter run glued to a preceding letter or digit is not a word of its own.
                val standsAlone = start == 0 || !text[start - 1].isLetterOrDigit()
                val word = text.substring(start, end)
                // Keeps runs of 4 to 16 letters with one leading capital. In "3Dimension", the run
                // "Dimension" follows a digit and is skipped, and "NASA" fails the lowercase-tail
                // rule.
                if (standsAlone && word.length in 4..16 && word[0].isUpperCase() &&
                    word.drop(1).all { it.isLowerCase() }
                ) {
                    words.add(word)
                }
                // Resuming at end, which is a non-letter or the text length, keeps the scan moving
                // forward.
                start = end
            }
            words.forEach { word -> add(word, card.question) }
        }
    }
    return terms
}

/** Collapses whitespace runs into single spaces and trims the result. */
private fun normalize(s: String?): String = (s ?: "").replace(WHITESPACE, " ").trim()
