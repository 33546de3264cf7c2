/*
 * Renders plan-related UI chosen by kind. Kind 0 draws a small quiet Done button wired to the
 * settings callbacks' onClose, and any other kind draws a padded column summarizing a PlanState
 * that may be null. The plan field holds whichever object the chosen kind casts it to, so callers
 * must pair the two correctly.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import billing.PlanState
import billing.PlanStatus
import app.ui.ButtonStyle2 as ButtonStyle
import app.ui.SettingsCallbacks as PlanInfo

internal class PlanStatusContent(val kind: Int, val plan: Any?) : @Composable () -> Unit {
    /** The erased Function2 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(composer: Any?, changed: Any?): Any? =
        (@Composable { invoke() } as (Any?, Any?) -> Any?)(composer, changed)

    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                // A plan of the wrong type throws ClassCastException here.
                val info = plan as PlanInfo
                OptionButton(
                    "Done",
                    info.onClose,
                    style = ButtonStyle.Quiet,
                    size = ButtonSize.Small
                )
            }

            else -> {
                Column(Modifier.padding(12.dp)) {
                    Text(
                        "YOUR PLAN",
                        color = AppColors.Accent,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall
                    )
                    // The title is the plan's name when it has one. Otherwise a null plan reads
                    // "Checking…", a plan with ERROR health reads "Couldn't check", and any other
                    // health reads "No active plan".
                    val act = plan as PlanState?
                    Text(
                        act?.let { it.name } ?: when (act?.let { it.health }) {
                            null -> "Checking…"
                            PlanStatus.ERROR -> "Couldn't check"
                            else -> "No active plan"
                        },
                        style = MaterialTheme.typography.titleMedium
                    )
                    // The detail line appears only for a non-null plan, and it takes the error
                    // colour when the plan's health is ENDED.
                    if (act != null) {
                        Text(
                            act.detail,
                            color = if (act.health == PlanStatus.ENDED) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    }
}
