/*
 * Lays out the local search as a column: a text field bound to the state's query with a Close
 * button beside it, and below them a lazy list whose items come from CallbackAction, built from
 * the state, its results' query and the callbacks.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The local search: the query as typed and, under it, the hits in CallbackAction's sections. */
@Composable
internal fun SearchScreen(search: SearchState, cb: SearchCallbacks) {
    Column(Modifier.fillMaxSize().systemBarsPadding().padding(16.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The field shows search.query and sends each edit to cb.onType, so the text changes
            // only once that callback updates the state.
            OutlinedTextField(
                search.query,
                cb.onType,
                Modifier.weight(1f),
                label = { Text("Search chapters, cards, words, learners") },
                singleLine = true,
            )
            OptionButton("Close", cb.onClose, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
        }
        // The list fills the height left under the search row.
        LazyColumn(Modifier.fillMaxSize()) { CallbackAction(search, search.results.query, cb)(this) }
    }
}
