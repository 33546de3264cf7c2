package app.ui

import androidx.compose.runtime.Composable
import app.quiz.parse.Card

/** The card form's warning that the chapter already has a card asking [duplicate]'s question. */
@Composable
internal fun GradingMessageContent(duplicate: Card) {
    StudyContentLambda(3, duplicate)()
}
