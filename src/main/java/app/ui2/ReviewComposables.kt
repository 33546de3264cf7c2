@file:JvmName("ReviewComposables")

package app.ui2

import androidx.compose.foundation.background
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.share.ShareItem
import app.share.shareItem
import app.study.model.StudySession
import app.theme.ChapterColors
import app.ui.ButtonSize
import app.ui.ButtonStyle2
import app.ui.ClickAction
import app.ui.OptionButton
import app.ui.StudyContent

/**
 * A flashcard study session: the card (tap to turn it), then "Review later" or "Got it" ([onRate]
 * false or true), back to the previous card, sharing the card shown (ClickAction 0's share item to
 * the system share sheet), and the summary once the cards are done.
 */
@Composable
fun ReviewActions(session: StudySession, onFlip: () -> Unit, onRate: (Boolean) -> Unit, onPrevious: () -> Unit, onEnd: () -> Unit) {
    val context = LocalContext.current
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).systemBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            OptionButton("Done", onEnd, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
            Column(Modifier.weight(1f)) {
                Text(session.title, color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.titleSmall)
                val total = session.cards.size
                Text(
                    if (session.finished) "Finished" else "Card ${minOf(session.index + 1, total)} of $total",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            session.cards.getOrNull(session.index)?.takeIf { !session.finished }?.let { card ->
                OptionButton("Share", { context.shareItem(ClickAction(0, card, session)() as ShareItem) }, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
            }
        }
        // The divisor is at least 1, so an empty session draws an empty bar.
        val progress = if (session.finished) 1f else session.index.toFloat() / session.cards.size.coerceAtLeast(1)
        LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth().height(3.dp), color = ChapterColors.accent)
        val card = session.cards.getOrNull(session.index)
        if (session.finished || card == null) {
            Column(Modifier.weight(1f).fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    "${session.rightCount} got · ${session.wrongCount} to review",
                    color = ChapterColors.accent,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall,
                )
                Spacer(Modifier.height(24.dp))
                OptionButton("Back to the chapter", onEnd)
            }
            return@Column
        }
        Surface(
            onClick = onFlip,
            modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
            shape = RoundedCornerShape(24.dp),
            // The answer side is drawn in white on the accent colour.
            color = if (session.revealed) ChapterColors.accent else MaterialTheme.colorScheme.surface,
            tonalElevation = if (session.revealed) 0.dp else 2.dp,
        ) {
            // The card's face: its picture and question in front, the answer once turned.
            StudyContent(session.revealed, card.image.orEmpty(), card.answer, card.question)()
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OptionButton("‹", onPrevious, style = ButtonStyle2.Quiet, enabled = session.index > 0)
            if (session.revealed) {
                OptionButton("Review later", { onRate(false) }, Modifier.weight(1f), style = ButtonStyle2.Outline)
                OptionButton("Got it", { onRate(true) }, Modifier.weight(1f))
            } else {
                OptionButton("Show the answer", onFlip, Modifier.weight(1f))
            }
        }
    }
}
