/*
 * Why a pairing request failed, mapped from the server's error code, with the message shown for it;
 * terminal kinds mean the screen's code can't be used again.
 */
package domain.pair

enum class FailureKind(val defaultMessage: String, val terminal: Boolean = false) {
    NO_STUDENT("That learner isn't on this account any more. Pick another one."),
    EXPIRED("That code has expired. Refresh the kid's screen for a new one.", true),
    NO_CONTENT("There's nothing to send yet. Add a learner and some content first."),
    NOT_CLAIMER("Another phone is already sending to that screen."),
    WRONG_STATE("That screen isn't waiting for study any more. Refresh it and scan again.", true),
    CONSUMED("That code has already been used. Refresh the kid's screen for a new one.", true),
    CLAIMED_BY_OTHER("Someone else already scanned that code.", true),
    CANCELLED("The kid's screen cancelled. Scan its new code.", true),
    NOT_SIGNED_IN("Sign in again to send."),
    NO_VOCAB("Pick at least one word folder."),
    NOT_FOUND("That code wasn't found. Check it and try again."),
    NO_MAP("Pick at least one mind map."),
    NO_CHAPTER("Pick at least one chapter."),
    SERVER("Something went wrong on our side. Try again in a moment."),
    UNKNOWN("That didn't go through. Try again."),
    OFFLINE("Couldn't reach ExampleApp. Check your connection and try again."),
}
