package app.study.model

/** The kinds of written exercise sections, shortest answers first. */
enum class QuestionType(val key: String, val label: String) {
    VERY_SHORT("very_short", "Very short answer questions"),
    SHORT("short", "Short answer questions"),
    LONG("long", "Long answer questions"),
    HOTS("hots", "Higher order thinking questions"),
    CASE("case", "Case based questions"),
    ;

    companion object {
        /** The type with [key], or null. */
        fun find(key: String): QuestionType? = entries.firstOrNull { it.key == key }
    }
}
