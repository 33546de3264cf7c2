/*
 * Why the selection can't be sent yet, with the message shown in place of the summary.
 */
package domain.pair

enum class ValidationError(val message: String) {
    NO_STUDENT("Pick who this is for."),
    NO_CHAPTER("Pick at least one chapter."),
    NO_VOCAB("Pick at least one word folder."),
    NO_MAP("Pick at least one mind map."),
    NOTHING_INCLUDED("Leave at least one kind of material in."),
}
