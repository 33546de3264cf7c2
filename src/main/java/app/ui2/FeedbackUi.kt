/*
 * Builds the pieces of a feedback dialog in Compose. It holds an AlertDialog whose slots are
 * filled from the ui state and callbacks, a tinted full-width surface and a muted footer surface,
 * each with content built by a lambda factory, and small muted header text. A five-star rating row
 * shows a label under it. It also has a Bundle helper that reads a Parcelable on both old and new
 * API levels.
 */
@file:JvmName("FeedbackUi")

package app.ui2

import android.os.Build
import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import android.os.Parcelable
import androidx.compose.material3.AlertDialog
import app.feedback.FeedbackFormat
import app.feedback.Suggestion
import app.theme.ChapterColors
import app.ui.FeedbackCallbacks
import app.ui.FeedbackContentLambda
import app.ui.FeedbackFormFunction
import app.ui.FeedbackUi
import app.ui.StudyContentLambda

@Composable
fun FeedbackContent(ui: FeedbackUi, callbacks: FeedbackCallbacks) {
    // Each slot calls the factory and then invokes the lambda it returns right away in that slot's
    // composable scope, and dismissing the dialog goes straight to callbacks.onClose.
    AlertDialog(
        onDismissRequest = callbacks.onClose,
        confirmButton = { FeedbackFormFunction(callbacks, ui)() },
        dismissButton = { FeedbackFormFunction(ui, callbacks, 1)() },
        title = { StudyContentLambda(10, ui)() },
        text = { FeedbackFormFunction(ui, callbacks, 2)() }
    )
}

@Composable
fun SubmitButton(
    enabled: Boolean,
    callbacks: FeedbackCallbacks
) {
    // The fill is the chapter accent at 10% alpha, and the content lambda gets the enabled flag,
    // so the caller decides whether it is active.
    androidx.compose.material3.Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16),
        color = ChapterColors.accent.copy(alpha = 0.1f),
        content = { FeedbackContentLambda(enabled, callbacks, 1)() }
    )
}

@Composable
fun HeaderText(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

@Composable
fun CommentFooter(
    suggestion: Suggestion
) {
    androidx.compose.material3.Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12),
        color = MaterialTheme.colorScheme.surfaceVariant,
        content = { StudyContentLambda(11, suggestion)() }
    )
}

@Composable
fun StarRating(
    rating: Int,
    readOnly: Boolean,
    onRate: (Int) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Star i is filled and accent-coloured when i <= rating, so rating 3 fills stars 1 to
            // 3, rating 0 fills none and any rating above 5 fills all five.
            for (i in 1..5) {
                val glyph = if (i <= rating) "★" else "☆"
                // Read-only stars get no click modifier, and otherwise tapping star i reports i
                // through onRate.
                Text(
                    text = glyph,
                    style = MaterialTheme.typography.headlineMedium,
                    color = if (i <= rating) ChapterColors.accent else MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = if (readOnly) Modifier else Modifier.clickable { onRate(i) }
                )
            }
        }
        // A rating with no entry in ratingLabels, such as 0 or 7, falls back to the "Tap a star"
        // prompt.
        Text(
            text = FeedbackFormat.ratingLabels[rating] ?: "Tap a star",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * On API 34 and above it uses the typed overload. Older versions use the deprecated untyped call,
 * and the result is null when the key is absent.
 */
fun getParcelableCompat(key: String, bundle: Bundle): Any? {
    if (Build.VERSION.SDK_INT >= 34) {
        return bundle.getParcelable(key, Parcelable::class.java)
    }
    val type = Parcelable::class.java
    @Suppress("DEPRECATION") val result = bundle.getParcelable<Parcelable?>(key)
    // Because of erasure the generic call checks nothing at runtime, so isInstance drops any value
    // that is not a Parcelable.
    return result?.takeIf { type.isInstance(it) }
}
