package app.ui

/**
 * The roster's learner sheet: the learner being edited ([id] null for a new one), the typed name,
 * the classes offered ([words], teacher-added ones included) and the ones ticked ([chapters]), and
 * the error or notice shown under the name.
 */
data class LearnerDraft(
    val id: String? = null,
    val title: String = "",
    val words: List<String> = emptyList(),
    val chapters: List<String> = emptyList(),
    val error: String? = null,
    val notice: String? = null,
) {
    // The save action reads the name and the ticked classes under these names.
    val name: String get() = title
    val classes: List<String> get() = chapters
}

// The roster's reducers name the learner sheet this way.
typealias LearnerUi = LearnerDraft

// The roster editor's actions name the sheet this way.
typealias LearnerSaveAction = LearnerDraft
