package app.games

/* ---------- memory ---------- */

/* One tile on the memory board: a term or a definition, the pair it belongs to,
   and which side of the card is up. */
data class MemoryTile(
    @JvmField
    val id: Int,
    val pair: Int,
    val text: String,
    val side: TileSide,
    val matched: Boolean
)
