/*
 * Draws one of several small cards or labels, chosen by caseIndex and built from payload, with
 * isPremium acting as each case's switch. The instance itself is the composable lambda, so a
 * caller can hand it anywhere a @Composable () -> Unit is taken. Each branch casts payload to the
 * type that case expects, so caseIndex and payload must be paired by the caller; a mismatched
 * payload throws ClassCastException when the card is composed. Most branches use isPremium to pick
 * colours or text, while card 2 uses it to choose which face to show and the last branch uses it
 * to enable a button.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.quiz.parse.Student
import app.exam.ExamSize
import app.games.MemoryTile
import app.games.TileSide
import app.importer.ImportOption
import app.theme.ChapterColors
import app.ui.ButtonStyle2 as ButtonStyle
import app.ui.OptionButton as Button
import app.quiz.parse.TreeChapter
import billing.PlanOption as Plan
import app.study.quiz.Question

// Shared content lambda for several small cards; caseIndex selects which one is drawn.
class FeedbackContentLambda(
    val payload: Any,
    val isPremium: Boolean,
    val caseIndex: Int,
) : @Composable () -> Unit {
    /** The erased Function2 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(composer: Any?, changed: Any?): Any? =
        (@Composable { invoke() } as (Any?, Any?) -> Any?)(composer, changed)


    /**
     * Takes the same three values with isPremium first and stores them unchanged, so either
     * argument order builds an identical instance.
     */
    constructor(isPremium: Boolean, payload: Any, caseIndex: Int) : this(payload, isPremium, caseIndex)

    @Composable
    override fun invoke() {
        // Any caseIndex outside 0 to 7, negatives included, reaches the else branch, which expects
        // a MutableState<Boolean> payload.
        when (caseIndex) {
            0 -> {
                // Case 0 shows only the student's name; isPremium picks onPrimary over
                // onSurfaceVariant.
                val student = payload as Student
                Text(
                    text = student.name,
                    style = MaterialTheme.typography.labelLarge,
                    color = if (isPremium) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp)
                )
            }

            1 -> {
                // Both buttons pass the callbacks through unchanged, so any dismissal or
                // navigation is left to whatever FeedbackCallbacks holds.
                val q = payload as FeedbackCallbacks
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(
                        "\uD83D\uDCAC  How is Quizzle going?",
                        color = ChapterColors.accent,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // With isPremium true the prompt adds the line about AI credits; otherwise
                    // only the base request is shown.
                    Text(
                        if (isPremium) "Rate it, and tell us the one thing to add or improve. A new idea earns free AI credits." else "Rate it, and tell us the one thing to add or improve.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        Button(
                            "Tell us",
                            onClick = q.onTellUs,
                            style = ButtonStyle.Tonal,
                            size = ButtonSize.Small
                        )
                        Button(
                            "Not now",
                            onClick = q.onNotNow,
                            style = ButtonStyle.Quiet,
                            size = ButtonSize.Small
                        )
                    }
                }
            }

            2 -> {
                Box(Modifier.fillMaxSize().padding(10.dp), contentAlignment = Alignment.Center) {
                    // When isPremium is true the tile shows its side label and text; when false
                    // only a card glyph is drawn, so the tile's contents are not rendered at all.
                    if (isPremium) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            val item = payload as MemoryTile
                            // The side label turns the success colour once the tile is matched and
                            // uses the accent colour before that.
                            Text(
                                if (item.side == TileSide.TERM) "TERM" else "MEANING",
                                style = MaterialTheme.typography.labelSmall,
                                color = if (item.matched) ChapterColors.Success else ChapterColors.accent,
                            )
                            Spacer(Modifier.height(4.dp))
                            Text(
                                item.text,
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurface,
                                textAlign = TextAlign.Center,
                            )
                        }
                    } else {
                        Text("🃏", fontSize = 26.sp)
                    }
                }
            }

            3 -> {
                val p = payload as ImportOption
                // The label is the prefix and the label joined by one space, e.g. prefix "📄" and
                // label "PDF" give "📄 PDF".
                Text(
                    p.prefix + " " + p.label,
                    style = MaterialTheme.typography.labelMedium,
                    color = if (isPremium) ChapterColors.accent else MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 7.dp)
                )
            }

            4 -> {
                Column(Modifier.padding(horizontal = 10.dp, vertical = 8.dp)) {
                    val m = payload as ExamSize
                    Text(
                        m.label,
                        style = MaterialTheme.typography.labelLarge,
                        color = if (isPremium) ChapterColors.accent else MaterialTheme.colorScheme.onSurface,
                    )
                    // With marks 50 and minutes 90 the second line reads "50 marks · 90 min".
                    val n = m.minutes
                    Text(
                        "${m.marks} marks · " + n + " min",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }

            // isPremium here only switches the chapter name to the accent colour.
            5 -> Text(
                (payload as TreeChapter).name,
                style = MaterialTheme.typography.bodySmall,
                color = if (isPremium) ChapterColors.accent else MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.fillMaxWidth().padding(10.dp)
            )

            6 -> Column(Modifier.padding(14.dp)) {
                // isPremium is read as whether the answer was right: true shows the success
                // heading, false shows the danger heading plus the correct answer.
                Text(
                    if (isPremium) "✅ Correct" else "❌ Not quite",
                    color = if (isPremium) ChapterColors.Success else ChapterColors.Danger,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall,
                )
                // The cast stands on its own so the lines below can use payload as a Question
                // directly.
                payload as Question
                if (!isPremium) {
                    Spacer(Modifier.height(4.dp))
                    // The shown answer falls back in order: answerText, then the option at
                    // answerIndex, then an empty string when answerIndex is out of range, e.g.
                    // answerText null, two options and answerIndex 5 gives "The answer: ".
                    val f =
                        payload.answerText
                            ?: payload.options.getOrNull(payload.answerIndex)
                            ?: ""
                    Text(
                        "The answer: $f",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
                // The explanation block, with its spacer, appears only when explanation is
                // non-null, whether or not the answer was right.
                payload.explanation?.let { explanation ->
                    Spacer(Modifier.height(6.dp))
                    Text(
                        explanation,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }

            7 -> Column(Modifier.padding(12.dp)) {
                payload as Plan
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        payload.title,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Text(
                        payload.priceLabel(),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                // isPremium marks this plan as the current one with a "Your plan" badge under the
                // title row.
                if (isPremium) {
                    Text(
                        "Your plan",
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.SemiBold,
                        color = ChapterColors.Highlight
                    )
                }
                // Each feature line gets its own bulleted text, so an empty list leaves just the
                // title row.
                payload.featureLines().forEach {
                    Text(
                        "· $it",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }

            else -> {
                // The cast to a generic type is unchecked, so a MutableState holding something
                // other than a Boolean fails only when value is read as one.
                @Suppress("UNCHECKED_CAST")
                val y = payload as MutableState<Boolean>
                // The label shows the action the click performs, and the click flips the shared
                // state, so any reader of the same state sees the change; with isPremium false the
                // button is disabled.
                Button(
                    if (y.value) "Hide" else "Show",
                    onClick = remember { { y.value = !y.value } },
                    style = ButtonStyle.Quiet,
                    size = ButtonSize.Small,
                    enabled = isPremium,
                )
            }
        }
    }
}
