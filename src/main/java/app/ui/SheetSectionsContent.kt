/*
 * Feeds a lazy list with the rows for the sheet's current tab and then always adds a footer. The
 * paper tab shows an optional subtitle row and one row per section in sorted order. The marks tab
 * shows a notice when there are no learners, and otherwise a learner picker. The entry, summary
 * and save rows are added only after a learner is chosen, and they report back through `onScore`
 * and `onSave`.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.exam.ExamSortOrder
import app.exam.SectionScore
import app.ui.ExamUi as SheetState
import app.ui.MarkingMode as SheetMode

/**
 * The sheet's content as lazy-list rows: the sheet's own sections, or the rows for scoring a learner.
 */
class SheetSectionsContent(
    val state: SheetState,
    val students: Set<String>,
    val onAction: (String) -> Unit,
    val onChange: (String) -> Unit,
    val onScore: (SectionScore, String) -> Unit,
    val onSave: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        when (state.tab) {
            SheetMode.PAPER -> {
                val exam = state.exam
                if (exam.subtitle.isNotBlank()) {
                    scope.item(key = "sub", content = ItemRenderer(6, exam))
                }
                // Each key joins the section name with its sorted position, so two sections that
                // share a name still get distinct keys, which the lazy list requires.
                exam.sections.sortedWith(ExamSortOrder(0)).forEachIndexed { n, section ->
                    scope.item(key = "sec" + section.name + n) {
                        ContentSlotLambda(section, students, onAction, 3).Content()
                    }
                }
            }

            SheetMode.MARKS -> {
                // With no learners, the picker and every scoring row are left out, so no score can
                // be entered.
                if (state.learners.isEmpty()) {
                    scope.item { NoLearnersNotice() }
                } else {
                    scope.item(key = "who") { LearnerPicker(state, onChange) }
                    // Until a learner is chosen, only the picker is shown; choosing one through
                    // onChange brings in the entry, score and save rows.
                    if (state.studentId != null) {
                        scope.item(key = "marks") {
                            MarksEntry(
                                state,
                                onScore
                            )
                        }
                        scope.item(key = "score") { ScoreSummary(state) }
                        scope.item(key = "save") { SaveScoreButton(state, onSave) }
                    }
                }
            }
        }
        // The footer has no key and follows whichever rows the tab produced.
        scope.item { SheetFooter() }
    }
}
