package app.games

import kotlin.random.Random

/* ---------- word hunt ---------- */

object WordSearch {
    /**
     * Row and column steps: across, down, down-right and up-right; words never run backwards.
     */
    private val DIRECTIONS = listOf(
        Pair(0, 1), Pair(1, 0), Pair(1, 1), Pair(-1, 1)
    )

    /* Packs [words] into a size x size letter grid: longest words first, each
       retried in up to 80 random placements (orientation + origin) and dropped
       if none fits; remaining cells are filled with random letters. Returns
       null if nothing could be placed. */
    fun generate(words: List<String>, random: Random): WordSearchGrid? {
        // Always 10.
        val size = 10.coerceIn(8, 16)
        // Letters outside A-Z are dropped before the length check, so "ice-cream" becomes
        // ICECREAM.
        val clean = words.map { w -> w.uppercase().filter { it in 'A'..'Z' } }
            .filter { it.length >= 3 && it.length <= size }
            .distinct()
            .sortedWith(compareByDescending { it.length })
        if (clean.isEmpty()) return null

        val g = Array(size) { CharArray(size) { ' ' } }
        val placedWords = mutableListOf<String>()

        for (w in clean) {
            var placed = false
            for (attempt in 0 until 80) {
                val d = DIRECTIONS[random.nextInt(DIRECTIONS.size)]
                val x0 = random.nextInt(size); val y0 = random.nextInt(size)
                var ok = true
                for (i in w.indices) {
                    val x = x0 + d.first * i; val y = y0 + d.second * i
                    if (x !in 0 until size || y !in 0 until size) { ok = false; break }
                    // Crossing another word is allowed only where both need the same letter.
                    if (g[x][y] != ' ' && g[x][y] != w[i]) { ok = false; break }
                }
                if (ok) {
                    for (i in w.indices) g[x0 + d.first * i][y0 + d.second * i] = w[i]
                    placed = true
                    break
                }
            }
            // A word that fits nowhere in 80 tries is left out, so placedWords can be shorter than
            // clean.
            if (placed) placedWords.add(w)
        }
        if (placedWords.isEmpty()) return null

        for (cc in 0 until size) for (cr in 0 until size) {
            // Random fill can by chance spell extra words.
            if (g[cc][cr] == ' ') g[cc][cr] = ('A'.code + random.nextInt(26)).toChar()
        }
        // The first array index is the row.
        return WordSearchGrid(size, (0 until size).map { String(g[it]) }, placedWords)
    }
}
