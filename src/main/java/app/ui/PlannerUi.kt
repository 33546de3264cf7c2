package app.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** The study planner's pieces: a session's done toggle and the empty week's prompt. */
object PlannerUi {
    /** A round toggle: ticked and filled once the session is [done]; a tap runs [onToggle]. */
    @JvmStatic
    @Composable
    fun DoneToggle(done: Boolean, onToggle: () -> Unit) {
        val colors = MaterialTheme.colorScheme
        Box(
            Modifier
                .size(28.dp)
                .background(if (done) colors.primary else colors.surface, CircleShape)
                .border(1.5.dp, if (done) colors.primary else colors.outline, CircleShape)
                .clickable(role = Role.Checkbox, onClick = onToggle)
                .semantics { stateDescription = if (done) "Done" else "Not done" },
            contentAlignment = Alignment.Center,
        ) {
            if (done) Text("✓", color = colors.onPrimary, style = MaterialTheme.typography.labelLarge)
        }
    }

    /** What a week with nothing planned shows: why it is empty and the button that builds it. */
    @JvmStatic
    @Composable
    fun EmptyWeekPrompt(onBuild: () -> Unit) {
        Column(
            Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("Nothing planned this week", style = MaterialTheme.typography.titleMedium)
            Text(
                "Pick the days and how long, and the planner spreads the chapters that need it most over the week.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
            OptionButton("Build my week", onBuild)
        }
    }
}
