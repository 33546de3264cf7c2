/*
 * Function objects for a ComposeView: one runs its hover dispatch, and the other schedules a
 * resend of the last hover event.
 */
package ui.view

import android.os.SystemClock

object HoverLambda {
    class DispatchHover(private val view: ComposeView) : () -> Any? {
        override fun invoke(): Any? {
            return ComposeView.dispatchHover(view)
        }
    }

    class FireUpdate(private val view: ComposeView) : () -> Unit {
        override fun invoke() {
            val event = view.previousMotionEvent
            if (event != null) {
                val actionMasked = event.actionMasked
                // Hover move or hover enter
                if (actionMasked == 7 || actionMasked == 9) {
                    // Uptime is recorded before posting; a null previous event or any other action
                    // schedules nothing.
                    view.hoverResendTime = SystemClock.uptimeMillis()
                    view.post(view.resendHoverRunnable)
                }
            }
        }
    }
}
