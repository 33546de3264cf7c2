/*
 * ReportHost keeps the context currently being reported in state and hands its content an opener
 * through LocalReportOpener. ReportButton reads that opener and calls it with a context, which
 * makes the host compose ReportDialog. The dialog keeps its own form state, sends the report on a
 * coroutine and switches to a thank-you view once it succeeds. Dismissing the dialog clears the
 * host's target, which removes the dialog.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import api.ApiClient
import app.feedback.FeedbackDraft as ReportContext
import kotlinx.coroutines.launch

/** Opens the report dialog for a context. Null outside a [ReportHost]. */
internal val LocalReportOpener = staticCompositionLocalOf<((ReportContext) -> Unit)?> { null }

/** The report form for [context], sent through [api]. */
@Composable
fun ReportDialog(context: ReportContext, api: ApiClient, onDismiss: () -> Unit) {
    // Holds the server's reply, which is shown after sending; a null reply falls back to "Report
    // sent.".
    val reply = remember { mutableStateOf<String?>(null) }
    val details = remember { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val sent = remember { mutableStateOf(false) }
    // This scope is tied to the dialog's composition, so a send still in flight is cancelled if
    // the dialog leaves composition.
    val scope = rememberCoroutineScope()
    AlertDialog(
        // Not dismissible while the report is on its way.
        onDismissRequest = { if (!sending.value) onDismiss() },
        confirmButton = {
            if (sent.value) {
                TextButton(onClick = onDismiss) { Text("Close") }
            } else {
                // Clicking sets sending before launching, which disables this button and blocks
                // dismissal, so a second tap can't start a duplicate request. It also clears the
                // previous error.
                TextButton(
                    onClick = {
                        sending.value = true
                        error.value = null
                        scope.launch {
                            try {
                                reply.value = api.sendReport(context, details.value)
                                sent.value = true
                            } catch (e: Exception) {
                                // On failure the form stays open with the exception's message
                                // under the field; a null message shows no error text.
                                error.value = e.message
                            } finally {
                                // Runs after both success and failure, so the buttons come back
                                // either way.
                                sending.value = false
                            }
                        }
                    },
                    enabled = !sending.value,
                ) { Text("Send") }
            }
        },
        dismissButton = {
            if (!sent.value) {
                TextButton(onClick = onDismiss, enabled = !sending.value) { Text("Cancel") }
            }
        },
        title = { Text(if (sent.value) "Thanks" else "Report a problem") },
        text = {
            if (sent.value) {
                Text(reply.value ?: "Report sent.")
            } else {
                Column {
                    OutlinedTextField(value = details.value, onValueChange = { details.value = it })
                    error.value?.let { Text(it) }
                }
            }
        },
    )
}

/** Provides the report opener to [content] and shows the dialog while a report is open. */
@Composable
fun ReportHost(api: ApiClient, content: @Composable () -> Unit) {
    val target = remember { mutableStateOf<ReportContext?>(null) }
    // Opening only sets the target, so a second open replaces the context already shown.
    CompositionLocalProvider(LocalReportOpener provides { target.value = it }) {
        content()
    }
    val value = target.value
    if (value != null) {
        ReportDialog(value, api, onDismiss = { target.value = null })
    }
}

/** A quiet inline link that opens a report for [context]. Shows nothing outside a [ReportHost]. */
@Composable
fun ReportButton(
    context: () -> ReportContext,
    modifier: Modifier = Modifier,
    label: String = "⚑ Report",
) {
    // With no host providing an opener, nothing is drawn.
    val openReport = LocalReportOpener.current ?: return
    // The context lambda is evaluated only on click, so the report captures the state at that
    // moment.
    OptionButton(
        label = label,
        onClick = { openReport(context()) },
        style = ButtonStyle2.Quiet,
        size = ButtonSize.Small,
        modifier = modifier,
    )
}
