package app.ui

/**
 * Immutable snapshot; changed versions are made with copy() rather than by mutating fields.
 */
data class AddSheet(
  val days: List<BranchEditUi.NewPlacement>,
  val date: String,
  val chapters: List<Chapter>,
  val chapterIndex: Int,
  val offers: List<Offer>,
)
