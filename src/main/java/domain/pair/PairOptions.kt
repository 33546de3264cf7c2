package domain.pair

// Students, chapters, vocab sets and maps, plus the parent's name.
data class PairOptions(
    val students: List<PairStudent>,
    val chapters: List<PairChapter>,
    val vocab: List<PairVocabSet>,
    val maps: List<PairMap>,
    val empty: Boolean,
    val parentName: String,
)
