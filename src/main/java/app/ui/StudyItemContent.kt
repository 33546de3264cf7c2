/*
 * Draws one fixed piece of the study screens, picked by a slot number given at construction, so a
 * single composable function class can serve as many different item contents. The companion keeps
 * one shared instance for each slot from 0 to 12, and callers hand those out where an item lambda
 * is expected. The scope argument passed in is ignored. The three-argument invoke lets JVM-side
 * callers reach the composable invoke through a ComposableLambda.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components.Badge
import app.ui.components.ChapterFooter
import app.ui.components.ColoredCard
import app.ui.components.MicrophoneNotice
import app.ui.components.MicrophoneStatus
import app.ui.components.emptyState
import app.ui.components.sectionHeader

/**
 * Content of one study-screen item, chosen by [slot]. The receiver is the
 * item's scope (a row scope for the TextButton label in slot 9) and is not read.
 */
class StudyItemContent(private val slot: Int) : @Composable (Any) -> Unit {
    /** The erased Function3 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    // Called as ComposableLambda: a cast to a function type checks the arity its class reports first (2).
    operator fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        (@Composable { p0: Any -> invoke(p0) } as androidx.compose.runtime.internal.ComposableLambda).invoke(scope, composer as androidx.compose.runtime.Composer, changed as Int)

    /**
     * Each branch emits only static content with hard-coded strings; none reads the scope or takes
     * callbacks.
     */
    @Composable
    override fun invoke(scope: Any) {
        when (slot) {
            0 -> emptyState()
            1 -> sectionHeader(title = "Flashcards", action = null)
            2 -> ColoredCard(keys = ThemeKeys.secondKey)
            // Slots 3 and 10 both draw an empty full-width box whose only effect is 24 dp of
            // bottom space.
            3 ->
                Box(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
                }
            4 -> ChapterFooter()
            5 -> Spacer(Modifier.height(24.dp))
            // A divider with 4 dp of vertical padding sits above the title and separates the
            // saved-lectures list from what comes before it.
            6 -> {
                Column {
                    HorizontalDivider(Modifier.padding(vertical = 4.dp))
                    Text(text = "Saved lectures", style = MaterialTheme.typography.titleMedium)
                }
            }
            7 -> MicrophoneStatus()
            // Tells the user the microphone can be allowed in system settings, or the lesson typed
            // instead.
            8 ->
                MicrophoneNotice(
                    text = "SyviVik needs the microphone to write down what you say. You can allow it in Settings → Apps → SyviVik → Permissions — or type the lesson below, which works exactly the same.",
                )
            9 -> Text(text = "Cancel")
            10 ->
                Box(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
                }
            11 ->
                Badge(
                    text = "🎬 This chapter has a video. Open it in SyviVik on the web to watch.",
                )
            else -> {
                // Slot 12, and any number not listed above, lands here and draws a centered small
                // note under 6 dp of space.
                Column {
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = "Deleting a learner removes what they have studied too. Their classes and cards stay.",
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }

    /**
     * Each instance holds only its slot and no other state, so one object can be reused by every
     * caller.
     */
    companion object {
        /**
         * The slot numbers here must match the when branches above, so a new slot needs both a
         * branch and an entry.
         */
        val emptyStateItem = StudyItemContent(0)
        val flashcardsTitleItem = StudyItemContent(1)
        val flashcardsEmptyItem = StudyItemContent(2)
        val chapterHeaderItem = StudyItemContent(3)
        val chapterFooterItem = StudyItemContent(4)
        val spacerItem = StudyItemContent(5)
        val savedLecturesItem = StudyItemContent(6)
        val microphoneStatusItem = StudyItemContent(7)
        val microphonePermissionNotice = StudyItemContent(8)
        val cancelButtonItem = StudyItemContent(9)
        val dialogHeaderItem = StudyItemContent(10)
        val videoNoticeItem = StudyItemContent(11)
        val deleteLearnerNotice = StudyItemContent(12)
    }

}
