/*
 * Renders one of five Compose slots from three untyped arguments, with kind choosing the branch.
 * Each branch casts first, second and third to its own expected types, so the caller must pass
 * them in the order that branch reads them. Otherwise composition fails with a ClassCastException.
 * Kind 0 offers sheets for a chapter, 1 and 2 build class and learner lists, 3 wraps an exam
 * section in a card, and any other kind wraps a case study in a box.
 */
package app.ui

import androidx.compose.runtime.Composable
import app.exam.ExamSection
import app.quiz.parse.ScopedClasses
import app.quiz.parse.TreeChapter
import app.study.model.Sheet
import app.ui.ContentUi as AppContainer
import app.ui2.ColoredCard
import app.ui2.ContainerBox
import app.ui2.OptionList
import app.ui2.ScreenLayouts
import app.ui2.SheetStateChecks
import worksheet.CaseStudy

class ContentSlotLambda(val first: Any?, val second: Any?, val third: Any?, val kind: Int) {
  /**
   * The generic casts to function types, Set<Int> and ArrayList<Any?> have erased type arguments,
   * so only the outer class is checked at runtime.
   */
  @Suppress("UNCHECKED_CAST")
  @Composable
  fun Content() {
    when (kind) {
        0 -> {
  val container = second as AppContainer
  val chapter = third as TreeChapter
  // Keeps only Sheet entries for which hasSheetContent is false for this chapter's link. If two
  // entries already have content, only the rest are offered.
  OptionList(options = Sheet.entries.filterNot { sheet -> SheetStateChecks.hasSheetContent(container.state, chapter.toLink(), sheet) }, selected = (first as FillState).selected)
}
        1 -> ScreenLayouts.showMoreClasses(hiddenCount = (first as ScopedClasses).hiddenCount, showAll = (second as AppContainer).showAllClasses, onAccept = third as () -> Unit)
        2 -> ScreenLayouts.learnerList(tiles = first as java.util.ArrayList<Any?>, activeStudentId = (second as AppContainer).state.activeStudent.id, onOpen = third as (String) -> Unit)
        3 -> ColoredCard(content = { ExamSectionContent(section = first as ExamSection, selected = second as Set<Int>, onSelected = third as (Int) -> Unit) })
        else -> ContainerBox(content = { CaseStudyBody(case = first as CaseStudy, selected = second as Set<Int>, onAnswer = third as (Int) -> Unit) })
    }
  }
}
