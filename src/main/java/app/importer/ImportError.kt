package app.importer

/** Why Add Content can't send yet, with the notice shown on the sheet. */
enum class ImportError(val message: String) {
    NO_TEXT("Paste or type the lesson first."),
    TOO_SHORT("That's too short to make study material from — add a bit more."),
    TOO_LONG("That's too long — split it into smaller lessons."),
    NO_CLASS("Pick a class for this content first."),
    NO_KINDS("Pick at least one thing to make."),
}
