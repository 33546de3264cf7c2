/*
 * Draws one uppercased letter of a word, centred in all the space it is given. Its colour comes
 * from the scramble round's correct flag.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.games.ScrambleRound
import app.theme.ChapterColors

@Composable
private fun LetterBadge(text: String, index: Int, state: ScrambleRound) {
    // An index past the end of text gives an empty letter instead of throwing.
    val letter = text.getOrNull(index)?.uppercase().orEmpty()
    val typography = MaterialTheme.typography
    // True and false take the chapter palette's Learned and Missed colours. Null falls back to the
    // theme's onSurface colour.
    val color = when (state.correct) {
        true -> ChapterColors.Learned
        false -> ChapterColors.Missed
        null -> MaterialTheme.colorScheme.onSurface
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(letter, color = color, fontWeight = FontWeight.Bold, style = typography.titleMedium)
    }
}
