/*
 * Draws a chapter quiz from the state read off a PendingImage: a header with a Done button and the
 * question count, then either the current question with its lettered options or, once
 * currentQuestion returns null, the score. The screen only reads the quiz through its accessors
 * and hands every tap to onPick, onSkip, onNext or onExit, so what changes between questions
 * depends on those callbacks. Each option is drawn by OptionRow in one of the OptionState looks.
 * Only an OPEN row reacts to taps, so once isAnswered is true no option can be picked again.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.image.PendingImage
import app.theme.ChapterColors
import app.ui2.Html

/** The chapter quiz's screen: one multiple-choice question at a time, then the score. */
object QuizScreens {
    /**
     * The quiz [quiz] of [title]: pick an option (once per question), skip it, go on to the next,
     * or leave; the reason shows after each answer, and the score once the questions are done.
     */
    @JvmStatic
    @Composable
    fun QuizScreen(
        quiz: PendingImage,
        title: String,
        onPick: (Int) -> Unit,
        onSkip: () -> Unit,
        onNext: () -> Unit,
        onExit: () -> Unit,
        modifier: Modifier,
    ) {
        // The whole screen is one column, and systemBarsPadding keeps the header and the bottom
        // buttons clear of the status and navigation bars.
        Column(modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).systemBarsPadding()) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                OptionButton("Done", onExit, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
                // The weight gives the title block all the width left after the Done button.
                Column(Modifier.weight(1f)) {
                    Text(title, color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.titleSmall)
                    // index is zero-based, so index 2 of 5 questions reads "Question 3 of 5"; when
                    // hasMore is false the label reads "Finished" instead.
                    Text(
                        if (quiz.hasMore()) "Question ${quiz.index + 1} of ${quiz.questions.size}" else "Finished",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            // A null question ends the quiz and switches the screen to the score view.
            val question = quiz.currentQuestion()
            if (question == null) {
                Column(
                    Modifier.weight(1f).fillMaxWidth().padding(24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        "${quiz.rightCount} of ${quiz.questions.size} right",
                        color = ChapterColors.accent,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    // The attempts line appears only when that count is above zero.
                    if (quiz.attempts > 0) {
                        Text("${quiz.attempts} skipped", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                    }
                    Spacer(Modifier.height(24.dp))
                    OptionButton("Back to the chapter", onExit)
                }
                // Leaves the outer column early, so the finished view has neither a question list
                // nor a Skip or Next row.
                return@Column
            }
            // The weight takes the height between the header and the bottom row, so a long
            // question scrolls here while the buttons stay in place.
            Column(
                Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(question.text, color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.titleLarge)
                question.options.forEachIndexed { index, option ->
                    val state = when {
                        // The branch order matters. Before an answer every option is OPEN. After
                        // it, the right option is RIGHT even when it was the pick, the wrong pick
                        // is WRONG and the rest are DIMMED. With answer 2 and pick 0, the options
                        // read WRONG, DIMMED, RIGHT, DIMMED.
                        !quiz.isAnswered() -> OptionState.OPEN
                        index == question.answer -> OptionState.RIGHT
                        index == quiz.selectedOption -> OptionState.WRONG
                        else -> OptionState.DIMMED
                    }
                    // Html.letter gives the option's letter from its index, and a tap goes through
                    // ConditionalCallback built from the quiz, onPick and that index.
                    OptionRow(Html.letter(index), option, state) { ConditionalCallback(quiz, onPick, index)() }
                }
                if (quiz.isAnswered()) {
                    val right = quiz.selectedOption == question.answer
                    // A null answerText leaves nothing after the colon.
                    Text(
                        if (right) "✅ Correct" else "❌ Not quite — the answer: ${question.answerText.orEmpty()}",
                        color = if (right) ChapterColors.green else ChapterColors.error,
                        fontWeight = FontWeight.Bold,
                    )
                    // An explanation that is null or blank shows nothing.
                    question.explanation?.takeIf { it.isNotBlank() }?.let {
                        Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
            // Exactly one button shows here: Skip before the question is answered and Next after
            // it.
            Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp)) {
                if (quiz.isAnswered()) {
                    OptionButton("Next", onNext, Modifier.weight(1f))
                } else {
                    OptionButton("Skip", onSkip, Modifier.weight(1f), style = ButtonStyle2.Outline)
                }
            }
        }
    }

    /** One option of a question, its letter and text; only an open option takes a tap. */
    @JvmStatic
    @Composable
    fun OptionRow(letter: String, text: String, state: OptionState, onClick: () -> Unit) {
        // Only RIGHT and WRONG get a coloured outline; OPEN and DIMMED get a transparent one.
        val border = when (state) {
            OptionState.RIGHT -> ChapterColors.green
            OptionState.WRONG -> ChapterColors.error
            else -> Color.Transparent
        }
        // clickable is enabled only for OPEN, so an answered question ignores further taps. A
        // DIMMED option sits on surfaceVariant, and only an open option is raised by tonal
        // elevation.
        Surface(
            modifier = Modifier.fillMaxWidth().border(1.5.dp, border, RoundedCornerShape(14.dp))
                .clickable(enabled = state == OptionState.OPEN, onClick = onClick),
            shape = RoundedCornerShape(14.dp),
            color = if (state == OptionState.DIMMED) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.surface,
            tonalElevation = if (state == OptionState.OPEN) 1.dp else 0.dp,
        ) {
            Row(Modifier.padding(horizontal = 16.dp, vertical = 14.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(letter, color = ChapterColors.accent, fontWeight = FontWeight.Bold)
                Text(text, style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}

/** How a quiz option is drawn: open to pick, the right one, the wrong pick, or one passed over. */
enum class OptionState { OPEN, RIGHT, WRONG, DIMMED }
