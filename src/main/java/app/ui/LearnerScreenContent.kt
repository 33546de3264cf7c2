/*
 * Renders one of three learner panels, chosen by caseIndex: a student picker, a chapter list, or a
 * confirmation that content was sent. All data is read from the PairUi state, and every user
 * action goes through WriteScreenCallbacks. The class therefore holds no state of its own and must
 * be rebuilt with new arguments to change what it shows.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui2.selectionRows
import app.ui2.bodyText
import app.ui2.chapterRow

class LearnerScreenContent(
    private val screenState: PairUi,
    private val actions: WriteScreenCallbacks,
    private val caseIndex: Int
) {

    @Composable
    operator fun invoke() {
        when (caseIndex) {
            0 -> {
                // Missing options give an empty picker rather than a failure; each student becomes
                // an id and name pair.
                val s = screenState.options?.students ?: emptyList()
                val list = s.map { r -> Pair(r.id, r.name) }
                // Keyed on screenState, so the matcher is rebuilt only when the state object
                // changes, not on every recomposition.
                val matcher = remember(screenState) {
                    StringMatchPredicate(screenState, 1)
                }
                selectionRows(ArrayList(list), matcher, actions.onStudentPickerClose)
            }
            1 -> {
                val list = screenState.chapterOptions()
                val student = screenState.findOptionForStudent()
                // An empty list shows a message instead of rows, and the message names the learner
                // when findOptionForStudent finds one.
                if (list.isEmpty()) {
                    val s: String
                    if (student != null) {
                        s = "Nothing for ${student.name}'s class yet. Add content on your computer, or pick a different learner."
                    } else s = "No chapters yet."
                    bodyText(s)
                } else {
                    for (chapter in list) {
                        // The chapter's key is what screenState.chapters holds, so a row shows as
                        // selected when its key is already there.
                        val s = chapter.key()

                        chapterRow(
                            chapter = chapter,
                            selected = screenState.chapters.contains(s),

                            onClick = remember(actions, chapter) {
                                // Built inside remember keyed on actions and chapter, so each row
                                // keeps a stable click lambda across recompositions. The outer
                                // lambda discards the task's result and returns Unit.
                                DispatchTask(18, actions, chapter).let { { it(); Unit } }
                            }
                        )
                    }
                }
            }
            else -> {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        "It's on their screen",
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    val l = screenState.sentTo
                    val s = if (l == null) "" else l

                    Text(
                        s,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Text(
                        "The computer is showing it now. When they finish, it goes back to the code so you can send another round.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // A full-width primary button that hands control back through onSendAnother.
                    OptionButton("Send something else", actions.onSendAnother, fillWidth = true)
                }
            }
        }
    }
}
