package app.games

/* Which face of a pair a memory tile shows: the term or its meaning. */
enum class TileSide {
    TERM,
    MEANING
}
