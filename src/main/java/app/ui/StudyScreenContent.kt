package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui2.SectionRenderers
import online.syvivik.ui.ActionDispatcher

/**
 * The assistant's chat: the log (its items built by ActionDispatcher kind 2), the card of an
 * action waiting to be confirmed, whether it is thinking, the last error, and the box to type in.
 */
@Composable
fun StudyScreenContent(state: AssistantUi, listState: LazyListState, callbacks: AssistantCallbacks) {
    Column(Modifier.fillMaxSize().systemBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(start = 20.dp, end = 8.dp, top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("Assistant", color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.titleLarge)
                Text("Say what you want done, and it finds the way.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
            OptionButton("Close", callbacks.onClose, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
        }
        // A new log entry scrolls the log to it.
        LaunchedEffect(state.log.size) { CacheLoadJob(state, listState).run() }
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            ActionDispatcher(2, state).invoke(this)
            // An action the assistant proposes waits here until it is confirmed or dismissed.
            state.confirmation?.let { proposal -> item { SectionRenderers.renderRow(proposal, callbacks) } }
            if (state.thinking) {
                item { LinearProgressIndicator(Modifier.fillMaxWidth().padding(vertical = 8.dp)) }
            }
            state.error?.let { error ->
                item { Text(error, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
            }
        }
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = state.input,
                onValueChange = callbacks.onType,
                modifier = Modifier.weight(1f),
                enabled = !state.thinking,
                maxLines = 4,
            )
            // Nothing is sent while a reply is on its way or the box is empty.
            OptionButton("Send", callbacks.onSend, Modifier.padding(start = 8.dp), enabled = !state.thinking && state.input.isNotBlank())
        }
    }
}
