package app.games

/* The games on the Play & Learn menu, with the icon, title and description shown for each; the timed
   rounds carry how they score speed. */
enum class Game(
    val icon: String,
    val title: String,
    val description: String,
    val timed: TimedGameSettings? = null
) {
    WORD_HUNT("\uD83D\uDD0D", "Word Hunt", "Find the chapter's key words hidden in the letter grid."),
    MEMORY("\uD83C\uDCCF", "Memory", "Turn tiles two at a time to match each word with its meaning."),
    SCRAMBLE("\uD83D\uDD24", "Scramble", "Put the letters back in order to spell the word."),
    SPEED_QUIZ("\u26A1", "Speed Quiz", "Answer the chapter's questions against the clock.", TimedGameSettings("Speed Quiz", 10, 2.0)),
    TRUE_OR_FALSE("\u2705", "True or False", "Decide quickly whether each statement is right.", TimedGameSettings("True or False", 10, 2.0)),
    FILL_THE_BLANK("\u270F\uFE0F", "Fill the Blank", "Pick the missing word before time runs out.", TimedGameSettings("Fill the Blank", 10, 2.0))
}
