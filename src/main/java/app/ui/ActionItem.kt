package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** A row's actions: each a button label and what it does. */
data class ActionItem(val actions: List<Pair<String, () -> Unit>>)

/** [actions] as a row of quiet buttons. */
@Composable
fun ItemActions(actions: List<Pair<String, () -> Unit>>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for ((label, onClick) in actions) OptionButton(label, onClick, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
    }
}
