package app.ui

import app.games.Game
import app.games.GameReadiness
import app.games.HuntGame
import app.games.MemoryGame
import app.games.MemoryTile
import app.games.RoundQuestion
import app.games.ScrambleRound
import app.games.TileSide
import app.games.TimedRound
import app.games.WordSearch
import app.games.fillBlanks
import app.games.keyTerms
import app.games.multipleChoice
import app.games.trueFalse
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyState
import app.words.scatterLetters
import kotlin.random.Random

/** The games menu of a chapter and the first state of each game, built from what the chapter carries. */
internal object GameStarter {
    /** Seconds a word hunt runs (the hunt's clock bar spans them). */
    const val HUNT_SECONDS = 90.0

    // Pairs on a memory board and questions in a timed round, at most.
    private const val MEMORY_PAIRS = 6
    private const val ROUND_QUESTIONS = 10

    /** Every game with whether the chapter has enough for it, and what it would play with. */
    fun readiness(state: StudyState, ref: ChapterRef): List<GameReadiness> {
        val terms = state.keyTerms(ref)
        return Game.entries.map { game ->
            val count = when (game) {
                Game.WORD_HUNT, Game.SCRAMBLE -> terms.size
                Game.MEMORY -> minOf(terms.size, MEMORY_PAIRS)
                else -> questions(game, state, ref, Random.Default).size
            }
            // A memory board needs two pairs to be a game; the others need one item.
            val needed = if (game == Game.MEMORY) 2 else 1
            val unit = when (game) {
                Game.MEMORY -> "pair"
                Game.WORD_HUNT, Game.SCRAMBLE -> "word"
                else -> "question"
            }
            if (count >= needed) {
                GameReadiness(game, true, "$count $unit${if (count == 1) "" else "s"}")
            } else {
                GameReadiness(game, false, "This chapter needs more key words or cards for this one.")
            }
        }
    }

    /** The first state of [game] on the chapter [ref], or null when the chapter has too little for it. */
    fun start(game: Game, state: StudyState, ref: ChapterRef, random: Random): Any? = when (game) {
        Game.WORD_HUNT -> WordSearch.generate(state.keyTerms(ref).map { it.word }, random)?.let { grid ->
            HuntGame(grid, emptySet(), emptySet(), null, 0, done = false, cleared = false)
        }
        Game.MEMORY -> {
            val terms = state.keyTerms(ref).take(MEMORY_PAIRS)
            if (terms.size < 2) {
                null
            } else {
                // Each pair is a term tile and a meaning tile, shuffled over the board.
                val tiles = terms.flatMapIndexed { pair, term ->
                    listOf(
                        MemoryTile(pair * 2, pair, term.word, TileSide.TERM, false),
                        MemoryTile(pair * 2 + 1, pair, term.hint, TileSide.MEANING, false),
                    )
                }.shuffled(random)
                MemoryGame(tiles, emptyList(), 0, 0)
            }
        }
        Game.SCRAMBLE -> state.keyTerms(ref).shuffled(random).takeIf { it.isNotEmpty() }?.let { terms ->
            ScrambleRound(terms, 0, scatterLetters(terms[0].word, random), emptyList(), 0, 0, null, false)
        }
        else -> questions(game, state, ref, random).takeIf { it.isNotEmpty() }?.let { questions ->
            TimedRound(game.timed!!, questions, 0, null, 0, 0, 0, 0, false)
        }
    }

    // A timed game's questions: the chapter's multiple choice, true-or-false or fill-the-blank items.
    private fun questions(game: Game, state: StudyState, ref: ChapterRef, random: Random): List<RoundQuestion> = when (game) {
        Game.SPEED_QUIZ -> state.multipleChoice(ref, random).map { RoundQuestion(it.text, it.options, it.correctIndex) }
        Game.TRUE_OR_FALSE -> state.trueFalse(ref, random).map {
            RoundQuestion(it.statement, listOf("True", "False"), if (it.isTrue) 0 else 1, it.explanation.orEmpty())
        }
        Game.FILL_THE_BLANK -> state.fillBlanks(ref, random).map { RoundQuestion(it.text, it.options, it.options.indexOf(it.answer)) }
        else -> emptyList()
    }.take(ROUND_QUESTIONS)
}
