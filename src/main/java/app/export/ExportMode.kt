package app.export

/** Which copy of a worksheet, exercise or exam paper is printed: the pupils' sheet or the answer key. */
enum class ExportMode(val label: String) {
    SHEET("Pupil copy"),
    KEY("Answer key"),
}
