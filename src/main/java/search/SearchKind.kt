package search

/** What a search hit opens. */
enum class SearchKind { CHAPTER, CARD, WORD, LEARNER }
