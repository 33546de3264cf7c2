package app.speech

/** A problem with dictation shown on the lecture screen: its cause, title, body and a language to try. */
data class DictationIssue(val kind: IssueKind, val title: String, val body: String, val lang: String?)

/** The cause of a dictation problem. */
enum class IssueKind { NO_TEXT }
