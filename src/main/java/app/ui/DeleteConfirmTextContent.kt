package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.quiz.parse.Student

/**
 * The learner delete dialog's texts, as DeleteConfirmTextLambda (a Java compose lambda class left
 * out: it calls material3 Text, whose JVM name is mangled) draws them: [kind] 0 is the question
 * "Delete X?", any other kind the warning of what goes and what stays.
 */
@Composable
fun DeleteConfirmTextLambda(student: Student, kind: Int) {
    if (kind == 0) {
        Text("Delete " + student.name + "?")
    } else {
        // The warning names what is lost and what stays, so it must stay in step with what
        // deleting a learner really removes.
        Text(
            "This removes " + student.name + " and everything they have studied \u2014 what they know, what is due, their streak. The classes, chapters and cards stay. It cannot be undone here.",
        )
    }
}
