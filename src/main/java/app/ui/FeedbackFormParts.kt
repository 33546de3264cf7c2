package app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.feedback.Suggestion

/** The feedback form's field labels: the free comment and the one idea. */
internal object FeedbackLabels {
    val comment: @Composable () -> Unit = { LabelContent.sayAnythingHint() }
    val idea: @Composable () -> Unit = { LabelContent.oneChangeLabel() }
}

/** A quiet line of explanation under a feedback field. */
@Composable
internal fun FeedbackNote(text: String) {
    Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
}


/** One of the user's ideas in the feedback form: the suggestion row of the feedback sheet. */
@Composable
internal fun IdeaRow(idea: Suggestion) {
    StudyContentLambda(11, idea)()
}
