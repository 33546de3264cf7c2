package app.preview

/** The class under edit, as stored, with what it holds and the learners who read it. */
data class ClassPreview(val name: String, val chapters: Int, val cards: Int, val learners: Int)
