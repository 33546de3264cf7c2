/*
 * Compose pieces for the assistant screen: the scrolling log, a confirm card for a pending action,
 * and fixed-width bubbles for each kind of log entry, plus an okio helper that empties a directory
 * tree. renderSection hosts StudyScreenContent and keeps the list scrolled. renderItem routes each
 * Emitter subtype to renderLabel or renderHeader, which set alignment and colour.
 * deleteRecursively shares no state with the UI code.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.TonContext
import app.ui.AssistantCallbacks
import app.ui.AssistantUi
import app.action.Confirm as ConfirmAction
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.text.font.FontWeight
import app.ui.ButtonSize
import app.ui.ButtonStyle2
import app.ui.OptionButton
import app.ui.Emitter
import app.ui.StudyContentLambda
import app.action.HelpTopic
import app.ui.HelpedTopic
import app.ui.PlainText
import app.ui.QuestionText
import app.ui.SaidText
import app.ui.StudyScreenContent
import okio.FileSystem
import okio.Path
import java.io.FileNotFoundException
import java.io.IOException

object SectionRenderers {
    @Composable
    fun renderSection(
        state: AssistantUi,
        cb: AssistantCallbacks,
        modifier: Modifier
    ) {
        // The list state is remembered across recompositions, so the scroll position survives and
        // the effect below can drive it.
        val listState = rememberLazyListState()
        // Keep the newest entry in view whenever the log or its status changes
        LaunchedEffect(state.log.size, state.confirmation, state.thinking) {
            // This is skipped on an empty log because size - 1 would be -1; with 5 entries, for
            // example, it scrolls to index 4.
            if (state.log.isNotEmpty()) listState.animateScrollToItem(state.log.size - 1)
        }
        Surface(modifier = modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            StudyScreenContent(
                state = state,
                listState = listState,
                callbacks = cb
            )
        }
    }

    @Composable
    fun renderRow(prompt: ConfirmAction, callbacks: AssistantCallbacks) {
        // One flag picks the colour, the button style and the label together, so a destructive
        // action shows errorContainer, Danger and Delete.
        val isDestructive = prompt.action.destructive
        val shade = when {
            isDestructive -> MaterialTheme.colorScheme.errorContainer
            else -> MaterialTheme.colorScheme.secondaryContainer
        }
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            shape = RoundedCornerShape(14.dp),
            color = shade
        ) {
            // The confirm card (DialogContent kind 0, which drives the Composer by hand and stays out
            // of the build): the summary, then Not now and Do it (Delete when destructive).
            Column(Modifier.padding(14.dp)) {
                Text(text = prompt.summary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
                Row(Modifier.fillMaxWidth().padding(top = 10.dp)) {
                    // Not now always maps to onCancel and the second button to onConfirm; being
                    // destructive changes only how the second button looks and what it says.
                    OptionButton("Not now", callbacks.onCancel, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
                    OptionButton(
                        if (isDestructive) "Delete" else "Do it",
                        callbacks.onConfirm,
                        Modifier.padding(start = 8.dp),
                        style = if (isDestructive) ButtonStyle2.Danger else ButtonStyle2.Primary,
                        size = ButtonSize.Small,
                    )
                }
            }
        }
    }

    @JvmStatic
    @Composable
    fun renderLabel(
        text: String,
        highlighted: Boolean,
        dimmed: Boolean = false
    ) {
        // The branch order gives highlighted precedence, so a label that is both highlighted and
        // dimmed still gets primaryContainer; a dimmed label uses doneTint at 16% alpha.
        val textColor = when {
            highlighted -> MaterialTheme.colorScheme.primaryContainer
            dimmed -> TonContext.doneTint.copy(alpha = 0.16f)
            else -> MaterialTheme.colorScheme.surfaceVariant
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (highlighted) Arrangement.End else Arrangement.Start
        ) {
            Surface(
                modifier = Modifier
                    .width(300.dp),
                shape = RoundedCornerShape(14.dp),
                color = textColor
            ) {
                Text(text = text)
            }
        }
    }

    @Composable
    fun renderHeader(topic: HelpTopic) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = MaterialTheme.colorScheme.surfaceVariant
        ) {
            StudyContentLambda(1, topic)()
        }
    }

    @Composable
    fun renderItem(item: Emitter) {
        // Questions render highlighted at the end, said text plainly at the start, plain text
        // dimmed with a check-mark prefix, and helped topics as a header card; the when is a
        // statement, so an Emitter of any other type renders nothing.
        when (item) {
            is QuestionText -> renderLabel(item.text, true, false)
            is SaidText     -> renderLabel(item.text, false, false)
            is PlainText    -> renderLabel("\u2713 " + item.text, false, true)
            is HelpedTopic -> {renderHeader(item.topic)}
        }
    }

    /**
     * Deletes everything under path but not path itself; a missing path returns quietly because
     * list throws FileNotFoundException.
     */
    fun deleteRecursively(storage: FileSystem, path: Path) {
        val entries = try {
            storage.list(path)
        } catch (missing: FileNotFoundException) {
            return
        }
        var firstError: IOException? = null
        // A failure doesn't stop the loop: the first IOException is kept, the remaining entries
        // are still tried, and that first error is rethrown at the end.
        for (entry in entries) {
            try {
                if (storage.metadata(entry).isDirectory) {
                    // Children go first because okio refuses to delete a non-empty directory; if
                    // the recursion throws, delete(entry) is skipped and its error is counted
                    // here.
                    deleteRecursively(storage, entry)
                }
                storage.delete(entry)
            } catch (err: IOException) {
                if (firstError == null) firstError = err
            }
        }
        if (firstError != null) throw firstError
    }
}
