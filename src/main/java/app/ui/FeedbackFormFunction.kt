/*
 * Renders one of three parts of a feedback screen as a composable function object, chosen by
 * variant: 0 is a small send button, 1 is a small quiet button that closes the screen, and any
 * other value is the scrolling form body. Displayed values are read from screenState, and the
 * callbacks handed to the controls come from formState. The object keeps no state of its own, so
 * each recomposition shows whatever screenState holds at that moment. The body stacks a topic
 * picker, a comment field or a credited note, an optional idea section with the user's past ideas,
 * and a trailing notice.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.Palette
import app.ui.ButtonStyle2 as ButtonStyle
import app.ui.FeedbackCallbacks as CardListState
import app.ui2.StarRating as TopicPicker

internal class FeedbackFormFunction(val screenState: FeedbackUi, val formState: CardListState, val variant: Int) : @Composable () -> Unit {
    /** The erased Function2 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(composer: Any?, changed: Any?): Any? =
        (@Composable { invoke() } as (Any?, Any?) -> Any?)(composer, changed)

    /**
     * Takes the two states in swapped order and fixes variant at 0, so objects built this way
     * always render the send button.
     */
    constructor(formState: CardListState, screenState: FeedbackUi) : this(screenState, formState, 0)

    @Composable
    override fun invoke() {
        when (variant) {
            // The button is disabled unless canSend is true, and while sending is true it is shown
            // in its loading state with the alternative text.
            0 -> OptionButton("Send", formState.onSend, size = ButtonSize.Small, enabled = screenState.canSend, loading = screenState.sending, altText = "Sending\u2026")
            // Both labels call onClose; the label only changes from Cancel to Done once sent
            // becomes true.
            1 -> OptionButton(if (screenState.sent) "Done" else "Cancel", formState.onClose, style = ButtonStyle.Quiet, size = ButtonSize.Small)
            else -> Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                // The picker gets alreadyCredited together with the current topic and the
                // selection callback.
                TopicPicker(screenState.topic, screenState.alreadyCredited, formState.onTopicSelected)
                // Once credited, the comment editor is replaced by a fixed note, so the comment
                // can no longer be edited from this screen.
                if (screenState.alreadyCredited) {
                    FeedbackNote("You've already been credited for this one, so it's kept as it was.")
                } else {
                    // The field shows between two and five lines of text.
                    OutlinedTextField(
                        value = screenState.comment,
                        onValueChange = { formState.onCommentChange(it) },
                        modifier = Modifier.fillMaxWidth(),
                        label = FeedbackLabels.comment,
                        maxLines = 5,
                        minLines = 2,
                    )
                }
                val request = screenState.ideaRequest
                // The idea section shows when there is no request yet or it still takes ideas.
                if (request == null || request.accepting) {
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text("WHAT SHOULD WE ADD OR IMPROVE?", color = Palette.accent, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelSmall)
                        // A missing request counts as a reward of 0, which hides the credit note;
                        // a creditReward of 10 shows "we'll add 10 AI credits".
                        val reward = request?.creditReward ?: 0
                        if (reward > 0) {
                            FeedbackNote("If nobody has suggested it yet, we'll add $reward AI credits. If we build it, you get more.")
                        }
                        val idea = screenState.idea
                        // The error highlight needs both a similar idea and non-blank text, so
                        // clearing the field removes it even while similarIdea stays set.
                        val hasSimilar = screenState.similarIdea != null && idea.isNotBlank()
                        OutlinedTextField(
                            value = idea,
                            onValueChange = { formState.onIdeaChange(it) },
                            modifier = Modifier.fillMaxWidth(),
                            label = FeedbackLabels.idea,
                            isError = hasSimilar,
                            maxLines = 6,
                            minLines = 2,
                        )
                        // The similar-idea note follows the same rule as the highlight and stays
                        // hidden while the idea text is blank.
                        if (idea.isNotBlank()) {
                            screenState.similarIdea?.let { FeedbackNote(it.note) }
                        }
                    }
                    // The past-ideas list sits inside the accepting branch, so it disappears
                    // together with the idea field once a request stops accepting ideas.
                    if (screenState.ideas.isNotEmpty()) {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text("YOUR IDEAS", color = Palette.accent, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelSmall)
                            screenState.ideas.forEach { IdeaRow(it) }
                        }
                    }
                }
                // The notice comes last and shows whether or not the user has already been
                // credited.
                screenState.notice?.let { FeedbackNote(it) }
            }
        }
    }
}
