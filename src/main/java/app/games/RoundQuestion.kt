package app.games

/* A single question in a timed round: the prompt, its options, which index is
   correct, and an optional note. */
data class RoundQuestion(
    val prompt: String,
    val options: List<String>,
    val correctIdx: Int,
    val note: String = ""
)
