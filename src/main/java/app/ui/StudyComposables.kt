/*
 * Builds three different study-screen rows from one class: each public constructor records a kind
 * number (0, 1 or 2) and packs its four arguments into the untyped slots p0 to p3, and invoke()
 * branches on that kind and casts the slots back. The casts hold only because each constructor
 * fixes which type lands in which slot, so a new slot or argument order must change the
 * constructor and its branch together. Callers create an instance with the constructor for the row
 * they want, then invoke it inside composition. The private PlanSession extensions at the end
 * supply the planner row's second line and its note.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.plan.ActivityType
import app.plan.PlanSession
import app.study.model.DueLesson as AnchorLesson
import app.study.model.DueSummary
import app.study.model.Streak as ReviewStatus
import app.theme.Accent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/** Study screen pieces: kind 0 the due-cards summary, 1 a clickable title row, 2 a planned session row. */
class StudyComposables private constructor(
    private val kind: Int,
    private val p0: Any? = null, private val p1: Any? = null, private val p2: Any? = null, private val p3: Any? = null,
) {
    /**
     * Kind 0, the due-cards summary: p0 holds the streak status, p1 the lesson to resume
     * (nullable), p2 the summary and p3 the open callback.
     */
    constructor(card: ReviewStatus, momentumLesson: AnchorLesson?, summary: DueSummary, onOpen: () -> Unit) : this(0, card, momentumLesson, summary, onOpen)

    /**
     * Kind 1, the title row: p0 is the row click, p1 the optional action, p2 the title and p3 the
     * subtitle.
     */
    constructor(onClick: () -> Unit, onAction: (() -> Unit)?, title: String, subtitle: String) : this(1, onClick, onAction, title, subtitle)

    /**
     * Kind 2, the planned session row: p0 is the optional activity type, p1 the session, p2 the
     * done toggle and p3 the optional remove callback.
     */
    constructor(activityType: ActivityType?, session: PlanSession, onToggleDone: () -> Unit, onRemove: (() -> Unit)?) : this(2, activityType, session, onToggleDone, onRemove)

    @Composable
    operator fun invoke() {
        // The constructor taking a raw kind is private, so only 0, 1 and 2 reach here, and else
        // serves kind 2.
        when (kind) {
            0 -> {
        val card = p0 as ReviewStatus
        val momentumLesson = p1 as AnchorLesson?
        val summary = p2 as DueSummary
        val onOpen = p3 as () -> Unit
        val colors = MaterialTheme.colorScheme
        val type = MaterialTheme.typography
        Column(modifier = Modifier.padding(16.dp)) {
            // The rounded badge and the spacer after it appear only when badgeCount is positive.
            if (card.badgeCount > 0) {
                Surface(
                    shape = RoundedCornerShape(999.dp),
                    color = Accent.copy(alpha = 0.12f),
                ) {
                    StudyContentLambda(8, card)()
                }
                Spacer(Modifier.height(12.dp))
            }
            // The first matching case wins. With no lesson and zero due and new cards the line
            // reads "You're all caught up."; with no lesson but some cards it reads "Nothing to
            // review yet." With a lesson, 5 due cards over 3 chapters gives "5 cards due across 3
            // chapters". A single chapter falls through to the lesson's own counts, and a lesson
            // with no due and no new cards leaves the line empty.
            val dueLine = when {
                momentumLesson == null && summary.dueCards == 0 && summary.newCards == 0 -> "You're all caught up."
                momentumLesson == null -> "Nothing to review yet."
                summary.chapters.size > 1 && summary.dueCards > 0 ->
                    "${summary.dueCards} card${if (summary.dueCards == 1) "" else "s"} due across ${summary.chapters.size} chapters"
                momentumLesson.counts.dueCount > 0 ->
                    "${momentumLesson.counts.dueCount} card${if (momentumLesson.counts.dueCount == 1) "" else "s"} due"
                momentumLesson.counts.newCount > 0 ->
                    "${momentumLesson.counts.newCount} new card${if (momentumLesson.counts.newCount == 1) "" else "s"}"
                else -> ""
            }
            Text(dueLine, color = colors.onSurface, style = type.titleMedium, fontWeight = FontWeight.Bold)
            // A lesson to resume brings a Continue button wired to onOpen. Without one, the hint
            // shows unless the streak status suppresses it.
            if (momentumLesson != null) {
                Spacer(Modifier.height(4.dp))
                Text(
                    "Start with ${momentumLesson.chapter.title}",
                    color = colors.onSurfaceVariant,
                    style = type.bodyMedium,
                )
                Spacer(Modifier.height(12.dp))
                OptionButton(
                    "Continue · ${momentumLesson.chapter.title}",
                    onOpen,
                    fillWidth = true,
                )
            } else if (!card.suppressHint) {
                Spacer(Modifier.height(4.dp))
                Text(
                    "Open a chapter below when you want to go again.",
                    color = colors.onSurfaceVariant,
                    style = type.bodyMedium,
                )
            }
        }
    }
            1 -> {
        val onClick = p0 as () -> Unit
        val onAction = p1 as (() -> Unit)?
        val title = p2 as String
        val subtitle = p3 as String
        val colors = MaterialTheme.colorScheme
        val type = MaterialTheme.typography
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives the text column the width the action icon and chevron leave. The
            // column and the chevron both call onClick, so only the action icon does something
            // else.
            Column(modifier = Modifier.weight(1f)
                .clickable { onClick() }
                .padding(start = 16.dp, top = 14.dp, end = 8.dp, bottom = 14.dp)
            ) {
                Text(title, color = colors.onSurface, style = type.titleMedium)
                Text(subtitle, color = colors.onSurfaceVariant, style = type.bodySmall)
            }
            if (onAction != null) {
                // The action icon is drawn only when an action was passed.
                IconButton(onClick = onAction, content = StudyIcons.actionIcon)
            }
            Text(
                "›",
                modifier = Modifier
                    .clickable { onClick() }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                color = colors.onSurfaceVariant,
                style = type.titleLarge,
            )
        }
    }
            else -> {
        val activityType = p0 as ActivityType?
        val session = p1 as PlanSession
        val onToggleDone = p2 as () -> Unit
        val onRemove = p3 as (() -> Unit)?
        Row(
            Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(activityType?.icon ?: "📄", fontSize = 20.sp)
            Column(Modifier.weight(1f)) {
                // The elvis applies before the trim chain, so the chain only formats
                // session.activity. Blank falls back to "Study", and "  reading " becomes
                // "Reading". An activity type's own title is used unchanged.
                val title = activityType?.title ?: session.activity
                    .trim().ifEmpty { "Study" }.replaceFirstChar { it.uppercase() }
                // A done session is struck through and shown in the dimmer colour.
                Text(
                    title,
                    color = if (session.done) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Medium,
                    textDecoration = if (session.done) TextDecoration.LineThrough else null,
                )
                Text(session.detail, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                // The accent note line appears only when the planner's reason is not blank.
                if (!session.note.isBlank()) {
                    Text(session.note, color = Accent, style = MaterialTheme.typography.labelSmall)
                }
            }
            // Minutes show with an "m" suffix, so 45 reads "45m".
            Text(
                "${session.minutes}m",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
            PlannerUi.DoneToggle(session.done, onToggleDone)
            // The remove button is shown only when a remove callback was given.
            if (onRemove != null) {
                OptionButton("✕", onRemove, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
            }
        }
    }
        }
    }
}

// The planner row's names for a session's detail and note.

/** A planned session's second line: where it is, "class · subject · chapter" without blanks. */
private val PlanSession.detail: String get() = listOf(className, subject, chapter).filter { it.isNotBlank() }.joinToString(" · ")

/** A planned session's note: why the planner chose it. */
private val PlanSession.note: String get() = why
