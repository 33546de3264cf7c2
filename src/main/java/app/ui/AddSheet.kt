/*
 * Bundles the days, date, chapters, chapter index and plan offers of an add sheet.
 */
package app.ui

import app.plan.PlanOffer
import app.quiz.parse.TreeChapter

data class AddSheet(
  val days: List<String>,
  val date: String,
  val chapters: List<TreeChapter>,
  val chapterIndex: Int,
  val offers: List<PlanOffer>,
)
