/*
 * Renders a lesson either through the shared field editor or as a card that shows the lesson's
 * title, its message and a fixed tip about keyboard dictation. The `kind` value picks the branch
 * once per composition, and both branches read from the same `LessonData`. The card also offers a
 * chip that reopens a saved item by name, and `LectureCallbacks` carries that click out to the
 * caller.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui2.FieldEditor
import app.study.flow.LessonData

/** The lesson's field editor, or the card body with the keyboard-microphone tip. */
class LessonLambda(
    val kind: Int,
    val lesson: LessonData,
    val callbacks: LectureCallbacks,
) {
    @Composable
    operator fun invoke() {
        // Only kind 0 hands the whole lesson to the editor; every other value, negative ones
        // included, draws the card below.
        when (kind) {
            0 -> FieldEditor(lesson, callbacks)
            else -> Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    lesson.title,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall
                )
                // The title, message and tip share one column with 14 dp padding and 6 dp between
                // rows, and the message and tip both use the small body style.
                val body = MaterialTheme.typography.bodySmall
                Text(
                    lesson.message,
                    style = body
                )
                val body2 = MaterialTheme.typography.bodySmall
                Text(
                    "Fastest way round it: tap the transcript box and press the microphone on your keyboard. That's a different service, and it types straight in. You can also type or paste the lesson — everything after that is the same.",
                    style = body2
                )
                // The chip appears only when the lesson has a saved name, and tapping it passes
                // that same name to onOpenSaved.
                lesson.savedName?.let {
                    SuggestionChip(onClick = { callbacks.onOpenSaved(it) }, label = { Text(it) })
                }
            }
        }
    }
}
