/*
 * Draws one lazy-list item chosen by variant, and each branch casts payload to the single type it
 * needs. A payload of the wrong type throws ClassCastException during composition. Most branches
 * hand the payload, or one field of it, to a shared component. Two branches wrap the payload in
 * CardContent with fixed codes 22 and 25 and pass it to SectionCard. The untyped three-argument
 * invoke routes JVM calls back into the composable invoke.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.mindmap.MindMap as CardModel
import app.components.ContentSection
import app.components.BodyText as ContentView
import app.ui2.KeyTermsList as ListCard
import app.ui2.ColoredCard as SectionCard
import app.components.SectionHeader
import app.ui2.ResultsPanel as SheetSummary
import app.ui2.UppercaseLabel as TextCard
import app.quiz.parse.TreeChapter as ChapterHeader
import app.course.ClassScope
import worksheet.Hunt as CardDetails
import app.exam.Exam as ExamSummary
import app.study.model.ItemList
import app.words.WordCard
import kotlin.jvm.internal.Ref
import app.feedback.FeedbackDraft as ReportContext
import app.ui.ButtonStyle2 as ButtonStyle
import app.ui.ExamUi as SheetState
import app.ui.StudyContentLambda as CardContent

/**
 * variant and payload must be chosen together, because nothing checks the payload's type before
 * the cast in the branch.
 */
public class ItemRenderer(public val variant: Int, public val payload: Any?
) : @Composable (LazyItemScope) -> Unit {
    /** The erased Function3 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    operator fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        (@Composable { p0: LazyItemScope -> invoke(p0) } as ComposableLambda).invoke(scope, composer as Composer, changed as Int)

    @Composable
    public override fun invoke(scope: LazyItemScope) {
        // Every branch returns once it has drawn, so each call emits exactly one item. Any variant
        // outside 0 to 12, such as -1 or 13, falls to the final branch, which expects HtmlUtil.
        when (variant) {
            0 -> {
                Column {
                    val chapter = payload as ChapterHeader
                    Text(chapter.title, color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.headlineSmall)
                    // dropLast(1) leaves out the chapter's own name, so the path ["Bio", "Cells",
                    // "Mitosis"] shows "Bio › Cells". A path of one element gives an empty line.
                    Text(chapter.path.dropLast(1).joinToString(" › "), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    // remember is keyed on chapter, so the same report lambda is kept across
                    // recompositions until a different chapter arrives. The lambda puts the full
                    // path, including the last element, into the ReportContext it returns.
                    val onReport = remember(chapter) { { ReportContext(ReportContext.Kind.OTHER, null, chapter.path.joinToString(" › "), null) } }
                    ReportButton(
                        onReport,
                        label = "⚑ Report AI content"
                    )
                }
                return
            }
            1 -> {
                Column {
                    Spacer(Modifier.height(8.dp))
                    // In this branch the payload is the click handler itself.
                    OptionButton("Rename, move or delete this chapter", payload as (() -> Unit), style = ButtonStyle.Quiet, size = ButtonSize.Small, fillWidth = true)
                }
                return
            }
            2 -> {
                ItemActions((payload as ActionItem).actions)
                return
            }
            3 -> {
                ContentSection((payload as ContentUi).section, null)
                return
            }
            4 -> {
                val ownerName = (payload as ClassScope).ownerName
                // A null ownerName drops the subtitle; otherwise the name is placed before "'s
                // classes".
                SectionHeader("Your classes", if (ownerName != null) "Showing $ownerName's classes" else null)
                return
            }
            5 -> {
                SheetSummary(payload as SheetState)
                return
            }
            6 -> {
                val summary = payload as ExamSummary
                val style = MaterialTheme.typography.bodyMedium
                val color = MaterialTheme.colorScheme.onSurfaceVariant
                Text(summary.subtitle, color = color, style = style)
                return
            }
            7 -> {
                Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    val titleStyle = MaterialTheme.typography.titleLarge
                    // weight(1f) lets the title take the remaining row width, which pushes the
                    // Done button to the end.
                    Text("🎙 Live Lecture", modifier = Modifier.weight(1.0f), style = titleStyle)
                    OptionButton("Done", (payload as LectureCallbacks).onClose, style = ButtonStyle.Quiet, size = ButtonSize.Small)
                }
                return
            }
            8 -> {
                Column {
                    val card = payload as WordCard
                    val style = MaterialTheme.typography.titleLarge
                    val color = MaterialTheme.colorScheme.onBackground
                    Text(card.title, color = color, style = style)
                    Spacer(Modifier.height(6.dp))
                }
                return
            }
            9 -> {
                // CardContent receives fixed code 22 together with the mind-map payload.
                SectionCard(content = CardContent(
                    22,
                    payload as CardModel
                ))
                return
            }
            10 -> {
                ListCard((payload as ItemList).keywords)
                return
            }
            11 -> {
                // The same SectionCard wrapping is used here, but with code 25 and the
                // card-details payload.
                SectionCard(content = CardContent(
                    25,
                    payload as CardDetails
                ))
                return
            }
            12 -> {
                // The ref's element is read when this item composes, so it shows whatever value
                // the ref holds at that moment. An element that is not a String throws.
                TextCard((payload as Ref.ObjectRef<*>).element as String)
                return
            }
            else -> {
                // Only the content field of the HtmlUtil payload is rendered.
                ContentView((payload as HtmlUtil).content)
                return
            }
        }
    }
}
