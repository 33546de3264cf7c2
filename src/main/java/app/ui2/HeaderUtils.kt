/*
 * Provides a Compose print chooser and an OkHttp header builder with its own validation. PrintList
 * shows a button that opens a dialog, where the reader can print any single item or all of them.
 * headersOf checks that names and values come in pairs, copies and trims every string, and
 * validates each name and value pair. It then hands the trimmed array to OkHttp's
 * Headers.headersOf.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.ui.ButtonSize
import app.ui.ButtonStyle2
import app.ui.OptionButton
import okhttp3.Headers
import okhttp3.internal.format
import okhttp3.internal.isSensitiveHeader

/** Shared header/print helpers. */
object HeaderUtils {

    /**
     * Print button: opens a chooser that lets the reader print one item or everything.
     * Shows nothing when there are no items.
     */
    @JvmStatic
    @Composable
    fun <T> PrintList(items: List<T>, onPrint: (T) -> Unit) {
        if (items.isEmpty()) return
        // The open flag survives recomposition through remember, but it resets if PrintList leaves
        // the composition.
        var open by remember { mutableStateOf(false) }
        OptionButton("Print", onClick = { open = true }, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
        if (open) {
            // Choosing All calls onPrint for each item in list order and then closes the dialog;
            // tapping a row prints only that item.
            AlertDialog(
                onDismissRequest = { open = false },
                confirmButton = {
                    TextButton(onClick = { items.forEach(onPrint); open = false }) { Text("All") }
                },
                dismissButton = { TextButton(onClick = { open = false }) { Text("Close") } },
                title = { Text("Print") },
                text = {
                    LazyColumn {
                        items(items) { item ->
                            TextButton(onClick = { onPrint(item); open = false }) {
                                // Row labels come from toString, so the items need a readable
                                // toString.
                                Text(item.toString())
                            }
                        }
                    }
                }
            )
        }
    }

    private fun checkHeaderName(name: String) {
        // Only printable ASCII from '!' to '~' is accepted, so "Content Type" fails at index 7
        // with the message showing 0x20.
        require(name.isNotEmpty()) { "name is empty" }
        name.forEachIndexed { index, char ->
            require(char in '!'..'~') {
                format("Unexpected char %#04x at %d in header name: %s", char.code, index, name)
            }
        }
    }

    private fun checkHeaderValue(value: String, name: String) {
        value.forEachIndexed { index, char ->
            require(char == '\t' || char in ' '..'~') {
                format(
                    "Unexpected char %#04x at %d in %s value", char.code, index, name
                ) + if (isSensitiveHeader(name)) "" else ": $value"
            }
        }
    }

    fun headersOf(vararg pairs: String): Headers {
        // An odd count, such as three strings, leaves a name without a value and fails here before
        // any trimming.
        require(pairs.size % 2 == 0) { "Expected alternating header names and values" }

        // Cloned so that trimming does not change the caller's array.
        val namesAndValues = pairs.clone() as Array<String>
        for (i in namesAndValues.indices) {
            // A null element, which Java callers can pass, is rejected here.
            val line = namesAndValues[i] ?: throw IllegalArgumentException("Headers cannot be null")
            // For example, " Accept " becomes "Accept" before it is validated.
            namesAndValues[i] = line.trim()
        }

        // Check for malformed headers.
        for (i in 0 until namesAndValues.size step 2) {
            val name = namesAndValues[i]
            val value = namesAndValues[i + 1]
            checkHeaderName(name)
            checkHeaderValue(value, name)
        }

        // OkHttp builds the Headers from the trimmed pairs that have already passed these checks.
        return Headers.headersOf(*namesAndValues)
    }
}
