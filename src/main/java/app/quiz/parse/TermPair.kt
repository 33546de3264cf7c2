package app.quiz.parse

/** A vocabulary term and its meaning. */
data class TermPair(val term: String, val meaning: String)
