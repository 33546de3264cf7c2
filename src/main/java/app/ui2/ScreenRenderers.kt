/*
 * Compose dialogs for editing a card and for confirming its deletion, plus a suspend helper that
 * waits for a lifecycle to reach STARTED. While ui.confirmDelete is set, renderScreen shows the
 * confirmation from renderFrame in place of the edit dialog, so only one of the two shows at a
 * time.
 */
package app.ui2

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.suspendCancellableCoroutine
import app.ui.CardEditCallbacks
import app.ui.CardEditUi
import app.ui.CardFormContent
import app.ui.LabelContent
import app.ui.StudyContentLambda
import app.ui.ConfirmDialogLambda
import kotlin.coroutines.resume

object ScreenRenderers {
    @JvmStatic
    @Composable
    fun renderScreen(ui: CardEditUi, callbacks: CardEditCallbacks) {
        if (ui.confirmDelete) {
            renderFrame(callbacks)
        } else {
            // Each slot builds CardFormContent or StudyContentLambda with its own index and
            // invokes the result at once inside the slot lambda.
            AlertDialog(
                onDismissRequest = callbacks.onClose,
                confirmButton = { CardFormContent(0, ui, callbacks)() },
                dismissButton = { CardFormContent(1, ui, callbacks)() },
                title = { StudyContentLambda(2, ui)() },
                text = { CardFormContent(2, ui, callbacks)() }
            )
        }
    }

    @JvmStatic
    @Composable
    fun renderFrame(callbacks: CardEditCallbacks) {
        // Dismissing this dialog calls onCancelDelete rather than onClose, and both buttons come
        // from ConfirmDialogLambda, told apart only by index.
        AlertDialog(
            onDismissRequest = callbacks.onCancelDelete,
            confirmButton = { ConfirmDialogLambda(callbacks, 0).invoke(currentComposer, 0) },
            dismissButton = { ConfirmDialogLambda(callbacks, 1).invoke(currentComposer, 0) },
            title = LabelContent.deleteCardLabel,
            text = LabelContent.deviceWarningLabel
        )
    }

    // Suspends until the lifecycle is at least STARTED; the observer is always removed afterwards
    suspend fun awaitStarted(lifecycle: Lifecycle) {
        // This fast path skips registering an observer when the state is already STARTED or
        // RESUMED.
        if (lifecycle.currentState >= Lifecycle.State.STARTED) return
        var observer: LifecycleEventObserver? = null
        try {
            suspendCancellableCoroutine<Unit> { cont ->
                val startObserver = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_START) {
                        cont.resume(Unit)
                    }
                }
                observer = startObserver
                // addObserver replays lifecycle events up to the current state, so an ON_START
                // reached after the check above is still delivered here.
                lifecycle.addObserver(startObserver)
            }
        } finally {
            // The finally block runs both on resume and on cancellation, so the observer never
            // outlives the wait.
            observer?.let(lifecycle::removeObserver)
        }
    }
}
