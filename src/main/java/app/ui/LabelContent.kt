/*
 * Shows one fixed piece of text for a screen, chosen by a number that is fixed when the object is
 * built. Each instance is a composable with no parameters, so it can be passed wherever such a
 * lambda is expected. The companion object holds one shared instance per label. Calling an
 * instance runs a `when` on its index and emits the matching Text, or for one index a small
 * Column. An extra untyped `invoke` forwards the JVM's erased call to the composable `invoke`.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class LabelContent(private val index: Int) : @Composable () -> Unit {
    /** The erased Function2 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(composer: Any?, changed: Any?): Any? =
        (@Composable { invoke() } as (Any?, Any?) -> Any?)(composer, changed)

    /**
     * Each label is built once, when the companion is first used, and that same instance is shared
     * by every caller. Each index here must match a branch in `invoke`. A new label without its
     * own branch falls through to the `else` text.
     */
    companion object {
        val tellUsMoreLabel = LabelContent(0)
        val whatDidYouSeeLabel = LabelContent(1)
        val whatWouldYouLikeLabel = LabelContent(2)
        val answerLabel = LabelContent(3)
        val questionLabel = LabelContent(4)
        val deleteCardLabel = LabelContent(5)
        val deviceWarningLabel = LabelContent(6)
        val classLabel = LabelContent(7)
        val optionalLabel = LabelContent(8)
        val subjectLabel = LabelContent(9)
        val chapterLabel = LabelContent(10)
        val editClassLabel = LabelContent(11)
        val editChapterLabel = LabelContent(12)
        val editIcon = LabelContent(13)
        val dashLabel = LabelContent(14)
        val learnerWarningLabel = LabelContent(15)
        val oneChangeLabel = LabelContent(16)
        val sayAnythingHint = LabelContent(17)
        val subjectOptionalHint = LabelContent(18)
        val addContentLabel = LabelContent(19)
        val fillGapsLabel = LabelContent(20)
        val micHint = LabelContent(21)
        val transcriptLabel = LabelContent(22)
        val namingHint = LabelContent(23)
        val titleLabel = LabelContent(24)
        val subjectOptionalLabel = LabelContent(25)
        val emptyStateContent = LabelContent(26)
        val linkCodeLabel = LabelContent(27)
        val addSessionLabel = LabelContent(28)
        val buildWeekLabel = LabelContent(29)
    }
    @Composable
    override fun invoke() {
        // Index 29 (`buildWeekLabel`) has no branch of its own and is handled by `else`. So is any
        // index outside 0..29, such as -1 or 30, which also shows "Build my week".
        when (index) {
            0 -> {
                Text("Tell us more")
            }
            1 -> {
                Text("What did you see?")
            }
            2 -> {
                Text("What would you like to do?")
            }
            3 -> {
                Text("Answer")
            }
            4 -> {
                Text("Question")
            }
            5 -> {
                Text("Delete this card?")
            }
            6 -> {
                Text("It goes from every device, and cannot be undone here.")
            }
            7 -> {
                Text("Class")
            }
            8 -> {
                Text("Optional")
            }
            9 -> {
                Text("Subject")
            }
            10 -> {
                Text("Chapter")
            }
            11 -> {
                Text("Edit class")
            }
            12 -> {
                Text("Edit chapter")
            }
            13 -> {
                // This is the only single-line label given an explicit style. The other plain
                // labels use whatever text style the surrounding composable provides.
                Text("✏️", style = MaterialTheme.typography.bodyLarge)
            }
            14 -> {
                Text("—")
            }
            // This warning takes `bodyMedium` and the `onSurfaceVariant` colour, as does the body
            // line of the empty state at index 26.
            15 -> {
                Text(
                    "Add a learner before marking a paper — marks are recorded against a person.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            16 -> {
                Text("One thing you'd change")
            }
            17 -> {
                Text("Anything you'd like to say? (optional)")
            }
            // Indexes 18 and 25 show the same text but are separate instances. Changing the string
            // in one branch leaves the other label as it was.
            18 -> {
                Text("Subject (optional)")
            }
            19 -> {
                Text("Add content")
            }
            20 -> {
                Text("Fill in the gaps")
            }
            21 -> {
                Text("Press the mic and start teaching — or type the lesson here.")
            }
            22 -> {
                Text("Transcript")
            }
            23 -> {
                Text("Named from the opening words if you leave it")
            }
            24 -> {
                Text("Title")
            }
            25 -> {
                Text("Subject (optional)")
            }
            // This is the only branch that emits more than one element. It shows a semibold title
            // above a muted explanation.
            26 -> {
                // The 16 dp padding wraps both lines. The 6 dp spacing applies only between the
                // title and the body.
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text("Nothing to send yet", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                    Text(
                        "Open SyviVik on a computer, add a learner and some content, and it will show up here.",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
            27 -> {
                Text("Link or code from the computer")
            }
            28 -> {
                Text("Add a session")
            }
            else -> {
                Text("Build my week")
            }
        }
    }
}
