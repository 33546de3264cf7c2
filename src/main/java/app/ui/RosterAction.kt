/*
 * Applies one small update, chosen by kind, to the value passed in and returns the result. Most
 * kinds return a new copy of a UI state; kind 0 instead sets a content description on a semantics
 * receiver and returns Unit. Each kind casts the value to one fixed type, so passing a state of
 * the wrong type throws ClassCastException. Several kinds toggle the argument in a set, adding it
 * when absent and removing it when present. Every kind that touches PairUi resets result to null,
 * so any earlier result is dropped once the inputs change.
 */
package app.ui

import androidx.compose.ui.semantics.contentDescription
import app.tools.FillBlankItem
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.ui.CardEditUi

class RosterAction(
    val kind: Int,
    val argument: String,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> { (value as SemanticsPropertyReceiver).contentDescription = argument; Unit }
            1 -> {
                val s = value as GenerateProgress
                s.copy(photos = s.photos.filterNot { it.ref == argument })
            }
            2 -> (value as AssistantUi).copy(log = value.log + PlainText(argument))
            3 -> {
                val s0 = value as PairUi
                val set = s0.chapters.toMutableSet()
                // add returns false when the item is already there, so the chapter is toggled: {A,
                // B} with argument B becomes {A}.
                if (!set.add(argument)) set.remove(argument)
                val s = s0.copy(chapters = set, result = null)
                // Removes from vocab and maps the ids listed by vocabSelection and
                // chapterSelection, both computed on the updated chapter set.
                s.copy(
                    vocab = s.vocab - s.vocabSelection().items.map { it.id }.toSet(),
                    maps = s.maps - s.chapterSelection().items.map { it.id }.toSet(),
                )
            }
            4 -> (value as PairUi).let { it.copy(excluded = it.excluded.toMutableSet().also { s -> if (!s.add(argument)) s.remove(argument) }, result = null) }
            5 -> (value as PairUi).let { it.copy(vocab = it.vocab.toMutableSet().also { s -> if (!s.add(argument)) s.remove(argument) }, result = null) }
            6 -> (value as CardEditUi).copy(question = argument)
            7 -> (value as CardEditUi).copy(answer = argument)
            8 -> (value as AssistantUi).copy(input = argument)
            // Adds the question to the log, empties the input, sets thinking and clears any
            // earlier error.
            9 -> (value as AssistantUi).copy(log = value.log + QuestionText(argument), input = "", thinking = true, error = null)
            10 -> (value as LearnerDraft).copy(title = argument)
            11 -> {
                val e = value as WorksheetEntry
                val q = e.item() as? FillBlankItem
                // An answer is recorded only when the entry holds a fill-blank item, is not
                // locked, and the argument matches one of its options exactly; otherwise the entry
                // is returned unchanged.
                if (q != null && !e.isLocked() && q.options.any { it == argument }) {
                    // Correctness compares the trimmed texts ignoring case, so " Paris" is correct
                    // when the stored answer is "paris".
                    e.withAnswer(argument, argument.trim().equals(q.answer.trim(), ignoreCase = true))
                } else e
            }
            12 -> {
                val s = value as FillDraft
                s.copy(kinds = if (argument in s.kinds) s.kinds - argument else s.kinds + argument)
            }
            13 -> {
                val s = value as LearnerDraft
                // distinctBy keeps the first spelling it meets, so adding "cat" to [Cat] leaves
                // [Cat].
                val ws = (s.words + argument).distinctBy { it.lowercase() }
                // The argument is added as a chapter only when no case-insensitive match is
                // already present.
                val cs = s.chapters.let { cur ->
                    if (cur.any { it.equals(argument, ignoreCase = true) }) cur else cur + argument
                }
                s.copy(chapters = cs, words = ws)
            }
            14 -> {
                val s = value as PairUi
                val set = s.maps.toMutableSet()
                if (!set.add(argument)) set.remove(argument)
                s.copy(maps = set, result = null)
            }
            15 -> (value as AssistantUi).copy(input = argument)
            16 -> (value as LectureUi).copy(title = argument)
            17 -> (value as LectureUi).copy(className = argument)
            18 -> (value as GenerateProgress).copy(text = argument)
            19 -> (value as LectureUi).copy(transcript = argument)
            20 -> (value as LectureUi).copy(subject = argument)
            21 -> {
                val s = value as PairUi
                // Switching the student empties the chapter, vocab and map selections along with
                // the result.
                s.copy(studentId = argument, chapters = emptySet(), vocab = emptySet(), maps = emptySet(), result = null)
            }
            22 -> (value as GenerateProgress).copy(className = argument)
            23 -> (value as FeedbackUi).copy(idea = argument)
            24 -> (value as GenerateProgress).copy(subjectHint = argument)
            25 -> (value as FeedbackUi).copy(comment = argument)
            26 -> {
                val s = value as LearnerDraft
                // The toggle ignores case: if any spelling of the argument is present, every
                // matching spelling is removed; otherwise the argument is appended.
                val cs = s.chapters.let { cur ->
                    if (cur.any { it.equals(argument, ignoreCase = true) }) {
                        cur.filter { !it.equals(argument, ignoreCase = true) }
                    } else cur + argument
                }
                s.copy(chapters = cs)
            }
            27 -> (value as GenerateProgress).let { it.copy(kinds = if (argument in it.kinds) it.kinds - argument else it.kinds + argument) }
            28 -> (value as PairUi).copy(pasted = argument, result = null)
            else -> {
                val s = value as LectureUi
                // The verdict is cleared only when appending actually changes the transcript, and
                // once dirty is true it stays true.
                val joined = s.transcript.appendWithSpacing(argument)
                val changed = joined != s.transcript
                s.copy(
                    transcript = joined,
                    interim = "",
                    verdict = if (changed) null else s.verdict,
                    signals = s.signals.copy(dirty = s.signals.dirty || changed),
                )
            }
        }
    }
}
