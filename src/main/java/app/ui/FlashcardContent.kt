package app.ui

import androidx.compose.runtime.Composable
import vocab.VocabWord

/**
 * A vocabulary card's face, drawn as StudyContent's flashcard face: the word's picture and the
 * prompt in front (the word, or its meaning when [reversed]), the other side once [revealed].
 */
@Composable
fun FlashcardContent(revealed: Boolean, reversed: Boolean, word: VocabWord) {
    val prompt = if (reversed) word.meaning else word.word
    val answer = if (reversed) word.word else word.meaning
    StudyContent(revealed, word.image, answer, prompt)()
}
