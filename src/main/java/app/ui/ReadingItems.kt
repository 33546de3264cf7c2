package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.study.model.ExerciseSection
import app.study.model.Grouping
import app.study.model.StudyCard
import app.ui2.BulletItem
import app.ui2.ContainerBox
import app.ui2.QuestionView
import app.ui2.TermRow
import app.ui2.TitledSection
import worksheet.Worksheet

// A cast of the composable lambda to a function type would check the arity its class reports
// first (2, as ComposableLambda is a Function2 before a Function3), so the entries call it as
// ComposableLambda.

// The reading screen's list rows (ScreenActions kind 7). Each row draws one part of the open
// document; a question's answer shows once its key is among the revealed ones, and its button
// hands that key to the reveal callback.

/** Hands [key] to the reading screen's reveal callback, which ScreenActions passes on untyped. */
@Suppress("UNCHECKED_CAST")
private fun reveal(onReveal: Function1<*, *>, key: String): () -> Unit = { (onReveal as (String) -> Unit)(key) }

/** The reading list's fixed rows: the note's video notice and the space under the last row. */
object ReadingItems {
    val noteFooter: @Composable LazyItemScope.() -> Unit = StudyItemContent.videoNoticeItem
    val bottomSpacer: @Composable LazyItemScope.() -> Unit = StudyItemContent.spacerItem
}

/** A study card's part: 0 its title, 1 its key terms, 2 its formulas, else the points to remember. */
class CardSectionContent(private val card: StudyCard, private val part: Int) : @Composable (LazyItemScope) -> Unit {
    /** The erased Function3 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    operator fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        (@Composable { p0: LazyItemScope -> invoke(p0) } as ComposableLambda).invoke(scope, composer as Composer, changed as Int)

    @Composable
    override fun invoke(scope: LazyItemScope) {
        when (part) {
            0 -> Column(Modifier.fillMaxWidth()) {
                Text(card.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                if (card.subtitle.isNotBlank()) Text(card.subtitle, style = MaterialTheme.typography.bodySmall)
            }
            1 -> ContainerBox {
                TitledSection("", "Key terms")
                card.examples.forEach { TermRow(it) }
            }
            2 -> ContainerBox {
                TitledSection("", "Formulas")
                card.tips.forEach { BulletItem(it) }
            }
            else -> ContainerBox {
                TitledSection("", "Remember")
                card.warnings.forEach { BulletItem(it) }
            }
        }
    }
}

/** Block [index] of a study card, followed by the diagrams placed after it. */
class CardRowContent(private val card: StudyCard, private val layout: Grouping) : @Composable (LazyItemScope, Int) -> Unit {
    /** The erased Function4 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    operator fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? =
        (@Composable { p0: LazyItemScope, p1: Int -> invoke(p0, p1) } as ComposableLambda).invoke(scope, index, composer as Composer, changed as Int)

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        Column(Modifier.fillMaxWidth()) {
            ContainerBox { StudyContentLambda(21, card.rows[index])() }
            // A block with no entry among the buckets gets no diagrams.
            layout.buckets.getOrNull(index)?.forEach { ContainerBox { StudyContentLambda(20, it)() } }
        }
    }
}

/** An exercise section, its questions numbered on from [first]; answers are keyed "ex<section>:<question>". */
class SheetItemContent(
    private val section: ExerciseSection,
    private val index: Int,
    private val first: Int,
    private val revealed: Set<String>,
    private val onReveal: Function1<*, *>,
) : @Composable (LazyItemScope) -> Unit {
    /** The erased Function3 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    operator fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        (@Composable { p0: LazyItemScope -> invoke(p0) } as ComposableLambda).invoke(scope, composer as Composer, changed as Int)

    @Composable
    override fun invoke(scope: LazyItemScope) {
        ContainerBox {
            TitledSection("", section.heading)
            section.questions.forEachIndexed { j, q ->
                val key = "ex$index:$j"
                QuestionView(first + j, q.question, q.answer, key in revealed, reveal(onReveal, key))
            }
        }
    }
}

/** A worksheet's fixed activity: 0 match the pairs, 1 fill the blanks, else true or false; answers keyed "match:i", "blank:i", "tf:i". */
class MatchRow(
    private val worksheet: Worksheet,
    private val revealed: Set<String>,
    private val onReveal: Function1<*, *>,
    private val kind: Int,
) : @Composable (LazyItemScope) -> Unit {
    /** The erased Function3 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    operator fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        (@Composable { p0: LazyItemScope -> invoke(p0) } as ComposableLambda).invoke(scope, composer as Composer, changed as Int)

    @Composable
    override fun invoke(scope: LazyItemScope) {
        ContainerBox {
            when (kind) {
                0 -> {
                    TitledSection("🔗", "Match the following")
                    worksheet.matchPairs.forEachIndexed { i, p -> QuestionView(i + 1, p.term, p.meaning, "match:$i" in revealed, reveal(onReveal, "match:$i")) }
                }
                1 -> {
                    TitledSection("✏️", "Fill the blanks")
                    worksheet.fillBlanks.forEachIndexed { i, b -> QuestionView(i + 1, b.prompt, b.answer, "blank:$i" in revealed, reveal(onReveal, "blank:$i")) }
                }
                else -> {
                    TitledSection("🎯", "True or false — fix it")
                    worksheet.trueFalse.forEachIndexed { i, t ->
                        // A false statement's answer carries its correction when there is one.
                        val answer = if (t.isTrue) "True." else listOfNotNull("False.", t.note?.takeIf { it.isNotBlank() }).joinToString(" ")
                        QuestionView(i + 1, t.prompt, answer, "tf:$i" in revealed, reveal(onReveal, "tf:$i"))
                    }
                }
            }
        }
    }
}

/** A worksheet's case study: its passage and questions, answers keyed "case:i" (ContentSlotLambda kind 4). */
@Composable
fun CaseStudyBody(case: worksheet.CaseStudy, selected: Set<*>, onAnswer: Function1<*, *>) {
    TitledSection("📖", case.title)
    Text(case.passage, style = MaterialTheme.typography.bodyMedium)
    case.questions.forEachIndexed { i, q -> QuestionView(i + 1, q.question, q.answer, "case:$i" in selected, reveal(onAnswer, "case:$i")) }
}
