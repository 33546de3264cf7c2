package vocab

import kotlin.random.Random

// ---------------------------------------------------------------------------------------------
// Viewing a set
// ---------------------------------------------------------------------------------------------

data class VocabViewer(
    val set: VocabSet,
    val index: Int,
    val revealed: Boolean,
    val face: CardFace,
    val rolledFor: String,
) {
    /**
     * Throws if index is outside set.words, including when the set is empty.
     */
    val currentWord: VocabWord get() = set.words[index]

    /** Picks the face once per word; for the word already rolled for, it only hides the answer again. */
    fun chooseFace(defaults: Random): VocabViewer {
        // The set id is part of the key, so equal word ids in different sets roll separately.
        val wordKey = "${set.id}::${currentWord.id}"
        if (wordKey == rolledFor) return copy(revealed = false)
        val face = when {
            // A blank meaning cannot serve as the prompt, so the card uses the word face.
            currentWord.meaning.isBlank() -> CardFace.WORD
            defaults.nextBoolean() -> CardFace.MEANING
            else -> CardFace.WORD
        }
        return copy(revealed = false, face = face, rolledFor = wordKey)
    }

    companion object {
        /** A viewer on the set's first word with its face picked, or null for an empty set. */
        fun viewerFor(set: VocabSet): VocabViewer? =
            if (set.words.isEmpty()) null else VocabViewer(set, 0, false, CardFace.WORD, "").chooseFace(Random.Default)
    }
}
