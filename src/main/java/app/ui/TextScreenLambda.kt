/*
 * Fixed, argument-free content slots selected by an integer `kind`. Each slot draws a set label or
 * title, a search-bar placeholder row, a small icon badge, or nothing at all. The companion object
 * holds one shared instance for each of kinds 0 to 14, so callers can pass a ready-made slot
 * instead of building a lambda. Any kind of 14 or above falls through to the "Email" label.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.components.Badge

/** Fixed content slots: labels, titles, the search bar placeholder and a small icon. */
class TextScreenLambda(val kind: Int) {
    @Composable
    operator fun invoke() {
        when (kind) {
            // Kinds 0, 7 and 9 draw nothing; they fill a required slot with no content.
            0 -> {}
            1 -> Text(text = "The sheet carries no answers anywhere — it is what the class is handed. The answer key is your own copy.")
            2 -> Text(text = "Print which copy?")
            3 -> Text(text = "Name")
            4 -> Text(text = "New class")
            // The search bar is only a row with an icon glyph and muted placeholder text, with no
            // input field and no click handling here, so any tap behaviour must come from the
            // caller's modifier or container.
            5 -> Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 13.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The glyph uses the larger titleMedium style, and the placeholder sits 10 dp to
                // its right in the onSurfaceVariant colour.
                Text(text = "🔍", style = MaterialTheme.typography.titleMedium)
                Text(
                    text = "Search chapters, cards, words…",
                    modifier = Modifier.padding(start = 10.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            6 -> Text(text = "Chapters, cards, words, learners")
            7 -> {}
            8 -> Text(text = "Your account")
            9 -> {}
            10 -> Text(text = "Your name")
            11 -> Text(text = "Optional")
            12 -> Text(text = "Password")
            // The badge icon is 16 dp square with 3 dp padding around it, so it takes up 22 dp in
            // total.
            13 -> Badge(icon = painterResource(R.drawable.ic_2131230837), modifier = Modifier.padding(3.dp).size(16.dp))
            else -> Text(text = "Email")
        }
    }

    /**
     * These instances hold no state beyond their kind, so one copy of each can be shared across
     * every composition that uses it.
     */
    companion object {
        @JvmField val blank = TextScreenLambda(0)
        @JvmField val answerKeyNote = TextScreenLambda(1)
        @JvmField val printWhichCopyTitle = TextScreenLambda(2)
        @JvmField val nameLabel = TextScreenLambda(3)
        @JvmField val newClassTitle = TextScreenLambda(4)
        @JvmField val searchBar = TextScreenLambda(5)
        @JvmField val searchScopeText = TextScreenLambda(6)
        @JvmField val emptySlot = TextScreenLambda(7)
        @JvmField val yourAccountTitle = TextScreenLambda(8)
        @JvmField val noContent = TextScreenLambda(9)
        @JvmField val yourNameLabel = TextScreenLambda(10)
        @JvmField val optionalHint = TextScreenLambda(11)
        @JvmField val passwordLabel = TextScreenLambda(12)
        @JvmField val smallBadge = TextScreenLambda(13)
        /**
         * This is the only named instance for the else branch; any kind above 14 would also draw
         * "Email".
         */
        @JvmField val emailLabel = TextScreenLambda(14)
    }
}
