/*
 * Packs many two-argument callbacks into one class, where the kind picks the branch and target is
 * the captured value each branch casts. Kinds 0 to 12 call a composable with the target, the
 * Composer from the first argument and updateChangedFlags(1), and ignore the second argument. Kind
 * 13 searches text for the target's characters, and any other kind is a fold step that checks a
 * flow emission's coroutine context against the collector's.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.action.HelpTopic
import app.exam.ExamSection
import app.feedback.Suggestion
import app.quiz.parse.TermPair
import app.study.model.Diagram
import app.study.model.StudyCardBlock
import app.ui2.ComposeComponents
import app.ui2.FeedbackUi
import app.ui2.MarkingScreens
import app.ui2.PlanActionButton
import app.ui2.SectionRenderers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import mindmap.MindMapNode
import billing.PlanState
import worksheet.Hunt
import worksheet.SheetData
import java.io.Serializable
import kotlin.coroutines.CoroutineContext

// Two-argument callbacks: `kind` selects the branch, `target` is the captured value.
class SwitchedFunction2 : (Any?, Any?) -> Any? {
    @JvmField val kind: Int
    @JvmField val target: Any?

    // The arity argument is not stored.
    constructor(arity: Int, kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Stores a Serializable target exactly as the three-argument constructor does.
     */
    constructor(kind: Int, target: Serializable) {
        this.kind = kind
        this.target = target
    }

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> SectionRenderers.renderItem(target as Emitter, p1 as Composer, updateChangedFlags(1))
        1 -> SectionRenderers.renderHeader(target as HelpTopic, p1 as Composer, updateChangedFlags(1))
        2 -> MarkingScreens.QuestionHeader(target as ExamSection, p1 as Composer, updateChangedFlags(1))
        3 -> MarkingScreens.ResultsPanel(target as SheetState, p1 as Composer, updateChangedFlags(1))
        4 -> FeedbackUi.CommentFooter(target as Suggestion, p1 as Composer, updateChangedFlags(1))
        5 -> ComposeComponents.HighlightedPanel(target as Diagram, p1 as Composer, updateChangedFlags(1))
        6 -> ComposeComponents.TermRow(target as TermPair, p1 as Composer, updateChangedFlags(1))
        7 -> ComposeComponents.LineList(target as Hunt, p1 as Composer, updateChangedFlags(1))
        8 -> ComposeComponents.ExplanationBlock(target as SheetData, p1 as Composer, updateChangedFlags(1))
        9 -> ComposeComponents.IndentedPoint(target as MindMapNode, p1 as Composer, updateChangedFlags(1))
        10 -> ComposeComponents.KeyTermsList(target as List<*>, p1 as Composer, updateChangedFlags(1))
        11 -> ComposeComponents.ContentCard(target as StudyCardBlock, p1 as Composer, updateChangedFlags(1))
        12 -> PlanActionButton(target as PlanState, p1 as Composer, updateChangedFlags(1))
        13 -> {
            // Kind 13: p2 is the start index, and the search is case-sensitive. A match returns
            // its index with length 1, and no match returns null. For example, "a,b" with target
            // [','] from 0 gives (1, 1).
            val index = (p1 as CharSequence).indexOfAny(target as CharArray, p2 as Int, false)
            if (index < 0) null else Pair(index, 1)
        }
        else -> {
            // Fold step where p1 is the running count and p2 is one element of the emission
            // context, compared with the collector's element under the same key.
            var acc = p1 as Int
            val element = p2 as CoroutineContext.Element
            val key = element.key
            val collectElement = (target as SafeCollector<*>).collectContext[key]
            if (key === Job.Key) {
                val collectJob = collectElement as Job?
                // Climb through scope coroutines until the collector's job or a non-scope job is reached.
                var emissionParent: Job? = element as Job
                while (emissionParent != null && emissionParent !== collectJob && emissionParent is ScopeCoroutine<*>) {
                    emissionParent = emissionParent.parentHandle?.parent
                }
                // If the climb stops anywhere but the collector's job, the emission came from
                // another coroutine, and the check throws instead of counting.
                if (emissionParent !== collectJob) {
                    throw IllegalStateException(
                        "Flow invariant is violated:\n" +
                            "\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of $emissionParent, expected child of $collectJob.\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    )
                }
                // A matching Job counts only when the collector has a job, so a null collector job
                // adds nothing.
                if (collectJob != null) acc++
            } else if (element !== collectElement) {
                // Any other differing element sets Int.MIN_VALUE, and later increments in the fold
                // leave it far below any real count.
                acc = Int.MIN_VALUE
            } else {
                acc++
            }
            // The updated count is returned as the accumulator for the next element.
            acc
        }
    }
}
