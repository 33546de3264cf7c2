/*
 * Renders a one-card vocabulary review screen: a header with a Done button, the set name, the word
 * position and an animated progress bar; a tappable card showing one side of the current word; and
 * a row of Back, Reveal and Next buttons. Every value shown is read from the VocabViewer passed
 * in, and the shown code never changes it. Each user action goes back through the onFlip, onNext,
 * onPrevious and onExit callbacks, so the caller must update the viewer for the screen to change.
 * Tapping the card and pressing the middle button both call onFlip.
 */
@file:JvmName("FlashcardScreens")

package app.ui2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.theme.ChapterColors
import app.ui.ButtonSize
import app.ui.ButtonStyle2
import app.ui.StudyContent
import app.ui.OptionButton
import vocab.VocabViewer
import vocab.CardFace as VocabFace

@Composable
fun showFlashcardScreen(
  viewer: VocabViewer,
  onFlip: () -> Unit,
  onNext: () -> Unit,
  onPrevious: () -> Unit,
  onExit: () -> Unit,
  modifier: Modifier,
) {
  // The children stack top to bottom: header, card, then controls. systemBarsPadding keeps all of
  // them clear of the status and navigation bars.
  Column(
    modifier = modifier.fillMaxSize().background(MaterialTheme.colorScheme.background, RectangleShape).systemBarsPadding()
  ) {
    showReviewFooter(viewer, onExit)
    // weight(1f) gives the card all the height left over after the header and the control row are
    // measured.
    showMeaningToggle(
      viewer = viewer,
      onFlip = onFlip,
      modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
    )

    showCardControls(
      viewer = viewer,
      onFlip = onFlip,
      onNext = onNext,
      onPrevious = onPrevious,
    )

    Spacer(Modifier.height(8.dp))
  }
}

@Composable
fun showMeaningToggle(viewer: VocabViewer, onFlip: () -> Unit, modifier: Modifier) {
  val word = viewer.currentWord
  // When the viewer's face is MEANING the card runs in reverse, so the meaning becomes the prompt
  // and the word is the hidden side.
  val reversed = viewer.face == VocabFace.MEANING

  // Revealing the card switches it to the accent colour and drops the elevation from 2dp to 0dp,
  // so the two states look clearly different.
  Surface(
    modifier = modifier.clickable(onClick = onFlip),
    shape = RoundedCornerShape(24.dp),
    color = if (viewer.revealed) ChapterColors.accentColor else MaterialTheme.colorScheme.surface,
    tonalElevation = if (viewer.revealed) 0.dp else 2.dp,
  ) {
    // The card face: the picture and prompt in front, the other side once revealed; reversed swaps word and meaning.
    StudyContent(viewer.revealed, word.image, if (reversed) word.word else word.meaning, if (reversed) word.meaning else word.word)()
  }
}

@Composable
fun showCardControls(
  viewer: VocabViewer,
  onFlip: () -> Unit,
  onNext: () -> Unit,
  onPrevious: () -> Unit,
) {
  Row(
    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
    horizontalArrangement = Arrangement.spacedBy(12.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Back is disabled on the first word, where the index is 0.
    OptionButton(
      label = "‹ Back",
      onClick = onPrevious,
      style = ButtonStyle2.Outline,
      modifier = Modifier.weight(1f),
      enabled = viewer.index > 0,
    )

    // The middle button is a little wider, with weight 1.2 against 1, and its label follows the
    // revealed state.
    OptionButton(
      label = if (viewer.revealed) "Hide" else "Reveal",
      onClick = onFlip,
      modifier = Modifier.weight(1.2f),
    )

    // Next is disabled on the last word. With 10 words, index 9 gives 9 < 9, which is false. An
    // empty set gives -1, so the button stays disabled.
    OptionButton(
      label = "Next ›",
      onClick = onNext,
      style = ButtonStyle2.Outline,
      modifier = Modifier.weight(1f),
      enabled = viewer.index < viewer.set.words.size - 1,
    )
  }
}

@Composable
fun showReviewFooter(viewer: VocabViewer, onDone: () -> Unit) {
  Column(Modifier) {
    // Header: Done button followed by set name and word position
    Row(
      Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      OptionButton(
        label = "Done",
        onClick = onDone,
        style = ButtonStyle2.Quiet,
        size = ButtonSize.Small,
      )

      // Set name stacked over word number
      Column(Modifier.weight(1f)) {
        Text(
          text = viewer.set.name,
          color = MaterialTheme.colorScheme.onBackground,
          style = MaterialTheme.typography.titleSmall,
        )
        // The index is zero-based, so index 0 in a 10-word set shows "Word 1 of 10".
        Text(
          text = "Word ${viewer.index + 1} of ${viewer.set.words.size}",
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          style = MaterialTheme.typography.labelSmall,
        )
      }
    }

    // This counts the current word as reached, so index 2 of 8 gives 3/8 = 0.375. coerceAtLeast(1)
    // avoids dividing by zero when the set is empty.
    val progress = (viewer.index + 1).toFloat() / viewer.set.words.size.coerceAtLeast(1)
    // When the index changes, the bar eases to the new value over 240 ms instead of jumping.
    val animatedProgress by
      animateFloatAsState(targetValue = progress, animationSpec = tween(240), label = "vocab-progress")

    // Full-width thin progress indicator at the bottom
    LinearProgressIndicator(
      progress = { animatedProgress },
      modifier = Modifier.fillMaxWidth().height(3.dp),
      color = ChapterColors.accentColor,
      trackColor = MaterialTheme.colorScheme.surfaceVariant,
    )
  }
}
