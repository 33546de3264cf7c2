package app.export

/** What is printed: the answer key (with the marking scheme) or the paper for learners. */
enum class ExportMode(val label: String) {
    KEY("Answer key"),
    SHEET("Paper"),
}
