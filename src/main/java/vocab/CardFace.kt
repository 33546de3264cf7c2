package vocab

/** Which side of a vocabulary card is shown as the prompt. */
enum class CardFace { WORD, MEANING }
