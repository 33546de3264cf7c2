/*
 * Draws the settings row that opens the plans screen, with the plan's name and, when known, its
 * days left. A null plan shows a generic title and no day count. The whole surface is clickable
 * through onClick.
 */
@file:JvmName("PlanScreens")

package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import billing.PlanState
import billing.PlanStatus

/** The plan row of the settings: the plan's name and days left; a tap opens the plans. */
@Composable
fun OpenPlanButton(plan: PlanState?, onClick: () -> Unit, modifier: Modifier) {
    Surface(onClick = onClick, modifier = modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surface, tonalElevation = 1.dp) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives the text the row's free width, so the chevron stays at the far end.
            Column(Modifier.weight(1f)) {
                Text(plan?.name ?: "Plans and pricing", style = MaterialTheme.typography.titleSmall)
                // daysLeft is null whenever plan is null, so the check below can read plan.health
                // without its own null test.
                val days = plan?.daysLeft
                // Days left are shown only while a plan runs out within a known time.
                if (days != null && plan.health != PlanStatus.ENDED) {
                    // Exactly 1 reads "1 day left". Any other count, 0 included, uses "days".
                    Text(if (days == 1) "1 day left" else "$days days left", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
            }
            Text("›", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.titleLarge)
        }
    }
}
