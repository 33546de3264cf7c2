package app.words

import app.games.PlacedLetter
import kotlin.random.Random

/**
 * The letters of [text] as scramble tiles in a random order, spaces left out; each tile keeps the
 * position of its letter as its id.
 */
fun scatterLetters(text: String, random: Random): List<PlacedLetter> =
    text.filter { !it.isWhitespace() }.mapIndexed { i, c -> PlacedLetter(i, c) }.shuffled(random)
