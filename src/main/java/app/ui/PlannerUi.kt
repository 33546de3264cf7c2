/*
 * Draws the study planner's pieces as stateless composables that Java can call as static methods:
 * a done toggle, the empty-week prompt, one day's row, the add-a-session and build-my-week sheet
 * bodies, and the home screen's today card. DaySummaryRow and TodayCard both draw each session
 * through ListHelpers.sessionList. Taps go either to PlannerCallbacks directly or through
 * CallbackDispatchAction, OffsetIntAction and HostOffsetAction objects that are built with a kind
 * number and invoked on the spot. The sheets show only what their AddSheet or BuildSheet already
 * holds.
 */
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
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.ui.text.font.FontWeight
import app.plan.PlanDay
import app.plan.PlanSession
import app.ui2.SelectableButton

/** The study planner's pieces: days, sessions, the add and build sheets, today's card. */
object PlannerUi {
    /** A round toggle: ticked and filled once the session is [done]; a tap runs [onToggle]. */
    @JvmStatic
    @Composable
    fun DoneToggle(done: Boolean, onToggle: () -> Unit) {
        // The circle keeps one 28dp size whether done or not, so ticking a session never shifts
        // the row.
        val colors = MaterialTheme.colorScheme
        // When done, primary fills and rings the circle; when not done, the fill is surface and
        // the ring is outline. Role.Checkbox and stateDescription give screen readers a checkbox
        // that says "Done" or "Not done".
        Box(
            Modifier
                .size(28.dp)
                .background(if (done) colors.primary else colors.surface, CircleShape)
                .border(1.5.dp, if (done) colors.primary else colors.outline, CircleShape)
                .clickable(role = Role.Checkbox, onClick = onToggle)
                .semantics { stateDescription = if (done) "Done" else "Not done" },
            contentAlignment = Alignment.Center,
        ) {
            // The tick is drawn only when done, so an undone circle stays empty.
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
            // weekList passes callbacks.onOpenBuild here, the same action as its bottom "Build my
            // week" button.
            OptionButton("Build my week", onBuild)
        }
    }

    /**
     * One day of the week: its name and date (today tinted), the minutes still to do, and its
     * sessions; a tap on a session runs it, its toggle marks it done, ✕ removes it.
     */
    @JvmStatic
    @Composable
    fun DaySummaryRow(day: PlanDay, callbacks: PlannerCallbacks) {
        val colors = MaterialTheme.colorScheme
        Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                // Today takes precedence over past, so a day flagged both shows primary. Today is
                // also bold, and every other day is semibold.
                Text(
                    "${day.label} · ${day.shortDate}",
                    modifier = Modifier.weight(1f),
                    color = if (day.isToday) colors.primary else if (day.isPast) colors.onSurfaceVariant else colors.onSurface,
                    fontWeight = if (day.isToday) FontWeight.Bold else FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall,
                )
                // Only unfinished sessions count towards the minutes left.
                val left = day.remainingMinutes
                // The minutes line shows only for days with sessions. For example, left 25 reads
                // "25 min left", and left 0 reads "All done".
                if (day.sessions.isNotEmpty()) {
                    Text(
                        if (left > 0) "$left min left" else "All done",
                        color = colors.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            // Each session's three lambdas build a CallbackDispatchAction over callbacks and that
            // session, with kind 0, 1 or 2, and invoke it. The kinds line up in that order with
            // sessionList's onRun, onToggleDone and onRemove. A fresh action object is built on
            // every tap.
            for (session in day.sessions) {
                ListHelpers.sessionList(session, { CallbackDispatchAction(callbacks, session, 0)() }, { CallbackDispatchAction(callbacks, session, 1)() }, { CallbackDispatchAction(callbacks, session, 2)() }, Modifier)
            }
            // The divider closes each day's block, the last day's included.
            HorizontalDivider(Modifier.padding(top = 6.dp))
        }
    }

    /**
     * The "add a session" sheet: the day it goes on, the chapter, then what the planner offers
     * for that chapter; picking an offer adds a session of that activity.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @JvmStatic
    @Composable
    fun PlannerScaffold(sheet: AddSheet, callbacks: PlannerCallbacks) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("Day", style = MaterialTheme.typography.labelLarge)
            // A day chip is selected when it equals sheet.date, and tapping it passes that day to
            // onSetAddDate.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                for (day in sheet.days) {
                    SelectableButton(day, day == sheet.date) { callbacks.onSetAddDate(day) }
                }
            }
            // The chapter row is left out when the sheet has no chapters. A chip is selected by
            // position (i == sheet.chapterIndex), and its tap sends the index through
            // OffsetIntAction with kind 0.
            if (sheet.chapters.isNotEmpty()) {
                Text("Chapter", style = MaterialTheme.typography.labelLarge)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    sheet.chapters.forEachIndexed { i, chapter ->
                        SelectableButton(chapter.title, i == sheet.chapterIndex) { OffsetIntAction(callbacks, i, 0)() }
                    }
                }
            }
            // With no offers, the explanatory line replaces the list, and the day and chapter
            // pickers stay.
            if (sheet.offers.isEmpty()) {
                Text(
                    "Nothing to plan for this chapter yet.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            for (offer in sheet.offers) {
                // A tap anywhere on an offer's card confirms it, passing offer.activity to
                // onConfirmAdd.
                Surface(
                    Modifier.fillMaxWidth().clickable { callbacks.onConfirmAdd(offer.activity) },
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant,
                ) {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The icon column has a fixed 28dp width, so the titles line up across
                        // offers.
                        Text(offer.activity.icon, modifier = Modifier.width(28.dp))
                        Column(Modifier.weight(1f)) {
                            Text(offer.activity.title, style = MaterialTheme.typography.bodyMedium)
                            // The reason line appears only when why is not blank.
                            if (offer.why.isNotBlank()) {
                                Text(offer.why, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                            }
                        }
                        // For example, an activity of 20 minutes reads "20m".
                        Text("${offer.activity.minutes}m", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
        }
    }

    /** The "build my week" sheet: the days to study (Sunday to Saturday) and the minutes a day, in steps of 5. */
    @JvmStatic
    @Composable
    fun ReviewScaffold(sheet: BuildSheet, callbacks: PlannerCallbacks) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Days", style = MaterialTheme.typography.labelLarge)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // The toggle index i is the day number of ListHelpers.dayLabels (0 Sunday to 6
                // Saturday), and a day counts as on when that number is in sheet.days. A tap sends
                // i through OffsetIntAction with kind 1. Each toggle weighs 1f, so the seven days
                // get equal widths.
                ListHelpers.dayLabels.forEachIndexed { i, label ->
                    val on = i in sheet.days
                    Surface(
                        Modifier.weight(1f).clickable { OffsetIntAction(callbacks, i, 1)() },
                        shape = RoundedCornerShape(10.dp),
                        color = if (on) MaterialTheme.colorScheme.primary.copy(alpha = 0.14f) else MaterialTheme.colorScheme.surfaceVariant,
                    ) {
                        Text(
                            label,
                            modifier = Modifier.padding(vertical = 10.dp),
                            color = if (on) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
            }
            Text("Minutes a day", style = MaterialTheme.typography.labelLarge)
            // −5 and +5 build a HostOffsetAction over callbacks and sheet with kinds 0 and 1. −5
            // is enabled at 10 minutes and turns off at 5. +5 has no upper limit here.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Five minutes is the least a day can hold.
                OptionButton("−5", { HostOffsetAction(callbacks, sheet, 0)() }, style = ButtonStyle2.Outline, size = ButtonSize.Small, enabled = sheet.minutesPerDay > 5)
                Text("${sheet.minutesPerDay} min", modifier = Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleMedium)
                OptionButton("+5", { HostOffsetAction(callbacks, sheet, 1)() }, style = ButtonStyle2.Outline, size = ButtonSize.Small)
            }
        }
    }

    /**
     * Today's sessions on the home screen: each runs on a tap ([onRun]) and is marked done with its
     * toggle ([onToggle]); [onOpen] opens the whole week.
     */
    @JvmStatic
    @Composable
    fun TodayCard(sessions: List<PlanSession>, onRun: (PlanSession) -> Unit, onToggle: (PlanSession) -> Unit, onOpen: () -> Unit, modifier: Modifier) {
        Surface(modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surface) {
            Column(Modifier.padding(14.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Today", modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                    OptionButton("Week", onOpen, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
                }
                // An empty list shows only the header and the "Nothing planned for today." line.
                if (sessions.isEmpty()) {
                    Text("Nothing planned for today.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
                for (session in sessions) {
                    // null is passed as onRemove, so today's card gets no remove action, and both
                    // remaining callbacks receive the session itself.
                    ListHelpers.sessionList(session, { onRun(session) }, { onToggle(session) }, null, Modifier)
                }
            }
        }
    }
}
