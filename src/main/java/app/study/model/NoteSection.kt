package app.study.model

/** A note section with an emoji, a heading and bullet points. */
data class NoteSection(val emoji: String, val heading: String, val bullets: List<String>)
