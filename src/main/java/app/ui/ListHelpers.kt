/*
 * Supplies the study planner's list building blocks to Kotlin and Java callers alike, through
 * @JvmStatic and @JvmField. dayLabels fixes the day numbering that the build sheet's day toggles
 * use as indexes. sessionList wraps one PlanSession in a tappable card. weekList lays out one
 * PlanWeek as a header, a progress line, a lazy list of PlannerUi.DaySummaryRow days and two
 * buttons that open the sheets. Every action goes out through PlannerCallbacks, and nothing here
 * holds state.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.plan.PlanSession
import app.plan.PlanWeek

/** The planner's list pieces: the week days' short labels, a planned session and the week screen. */
object ListHelpers {
    /** Short day names in the planner's day numbering, 0 = Sunday to 6 = Saturday (the build sheet's day toggles). */
    @JvmField
    val dayLabels: List<String> = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

    /** A planned session as StudyComposables draws it, on a card that runs the session when tapped. */
    @JvmStatic
    @Composable
    fun sessionList(session: PlanSession, onRun: () -> Unit, onToggleDone: () -> Unit, onRemove: (() -> Unit)?, modifier: Modifier) {
        // The whole card is clickable and runs onRun.
        Surface(
            modifier.fillMaxWidth().padding(top = 6.dp).clickable(onClick = onRun),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surface,
        ) {
            // StudyComposables is built from session.findActivity(), the session, onToggleDone and
            // onRemove, and the resulting composable is called at once to draw the card's inside.
            // onRemove is passed through as it comes, including null.
            StudyComposables(session.findActivity(), session, onToggleDone, onRemove)()
        }
    }

    /**
     * The study planner's week: ‹ › step a week back or on ([title]/[subtitle] name it), "This week"
     * comes back, each day lists its sessions, an empty week offers to build one, and the sheets
     * open from the buttons at the bottom.
     */
    @JvmStatic
    @Composable
    fun weekList(week: PlanWeek, title: String, subtitle: String, callbacks: PlannerCallbacks, modifier: Modifier) {
        val colors = MaterialTheme.colorScheme
        Column(modifier.fillMaxSize().background(colors.background)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The arrows call onShiftWeek with -1L and 1L. This code only draws the title and
                // subtitle it is given and does not derive them from week.
                OptionButton("‹", { callbacks.onShiftWeek(-1L) }, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                    // A blank subtitle drops its line altogether, leaving the title centred on its
                    // own.
                    if (subtitle.isNotBlank()) {
                        Text(subtitle, color = colors.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                }
                OptionButton("›", { callbacks.onShiftWeek(1L) }, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
                OptionButton("Done", callbacks.onClose, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
            }
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                // Example: 5 sessions with 2 done reads "2 of 5 done". 0 sessions reads "Nothing
                // planned" and never calls countDoneSessions.
                val total = week.countSessions()
                Text(
                    if (total == 0) "Nothing planned" else "${week.countDoneSessions()} of $total done",
                    modifier = Modifier.weight(1f),
                    color = colors.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
                // The way back to "This week" appears only while the shown week is not the current
                // one.
                if (!week.isCurrentWeek) {
                    OptionButton("This week", callbacks.onThisWeek, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
                }
            }
            LazyColumn(Modifier.weight(1f), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)) {
                // An empty week gets the build prompt above its day rows. Its key "empty" shares
                // one list with every day's key, and LazyColumn needs keys that are unique within
                // that list.
                if (week.countSessions() == 0) {
                    item(key = "empty") { PlannerUi.EmptyWeekPrompt(callbacks.onOpenBuild) }
                }
                items(week.days, key = { it.key }) { day -> PlannerUi.DaySummaryRow(day, callbacks) }
            }
            Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both buttons weigh 1f, so they split the row's width evenly.
                OptionButton("Build my week", callbacks.onOpenBuild, Modifier.weight(1f), style = ButtonStyle2.Tonal, fillWidth = true)
                OptionButton("Add a session", callbacks.onOpenAdd, Modifier.weight(1f), style = ButtonStyle2.Outline, fillWidth = true)
            }
        }
    }
}
