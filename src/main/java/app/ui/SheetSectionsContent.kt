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
    val students: Set<Any?>,
    val onAction: (Any?) -> Unit,
    val onChange: (Any?) -> Unit,
    val onScore: (Any?, Any?) -> Unit,
    val onSave: () -> Unit,
) : (LazyListScope) -> Unit {
    /** The marking screen's typed form: revealed answer keys, learner ids and section marks as text. */
    constructor(
        state: SheetState,
        revealed: Set<String>,
        onReveal: (String) -> Unit,
        onPick: (String) -> Unit,
        onMark: (SectionScore, String) -> Unit,
        onSave: () -> Unit,
    ) : this(
        state = state,
        students = revealed,
        onAction = { key -> onReveal(key as String) },
        onChange = { id -> onPick(id as String) },
        onScore = { section, text -> onMark(section as SectionScore, text as String) },
        onSave = onSave,
    )

    override fun invoke(scope: LazyListScope) {
        when (state.tab) {
            SheetMode.PAPER -> {
                val exam = state.exam
                if (exam.subtitle.isNotBlank()) {
                    scope.item(key = "sub") { SheetSubtitle(exam) }
                }
                // Sections are sorted before keys are built, so the index n in each key is the
                // position in sorted order, not in exam.sections.
                exam.sections.sortedWith(ExamSortOrder(0)).forEachIndexed { n, section ->
                    scope.item(key = "sec" + section.name + n) {
                        SheetSection(section, students, onAction)
                    }
                }
            }

            SheetMode.MARKS -> {
                if (state.learners.isEmpty()) {
                    // This row has no key, so Compose tracks it by position only.
                    scope.item { NoLearnersNotice() }
                } else {
                    scope.item(key = "who") { LearnerPicker(state, onChange) }
                    // The marks, score and save rows only appear once a learner is picked. With
                    // learners but none picked, only the picker shows.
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
        // The footer is added after the rows of either mode, so it is always last.
        scope.item { SheetFooter() }
    }
}
