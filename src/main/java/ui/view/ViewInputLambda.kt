/*
 * Key, drawing and text-input callbacks for a ComposeView. Intercept turns navigation keys into a
 * FocusDirection and asks the Compose focus owner to move focus from the focused rect. For the two
 * Tab directions it then tries the platform FocusFinder to reach a view outside this one. As a
 * last step it clears focus and searches again with no rect. ReportDrawn runs work on the view's
 * handler thread, and StartInputMethod builds a TextInputSession.
 */
package ui.view

import android.os.Looper
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import X3.t_2
import ui.focus.FocusDirection
import ui.focus.FocusOwnerImpl
import ui.focus.FocusUtils
import ui.graphics.FocusRectUtils
import ui.input.KeyCodes
import ui.input.KeyEventHolder
import ui.input.KeyEventUtils
import ui.platform.FunctionRunnable

object ViewInputLambda {
    class Intercept(private val view: ComposeView) : (KeyEventHolder) -> Boolean {
        override fun invoke(event: KeyEventHolder): Boolean {
            val keyEvent = event.nativeKeyEvent
            val key = KeyEventUtils.key(keyEvent)
            // Navigation keys map to a focus direction; any other key is not intercepted
            val focusDirection = if (key == KeyCodes.Tab) {
                // Shift+Tab yields 2 and plain Tab yields 1; these are the only directions later
                // allowed to leave this view.
                FocusDirection(if (keyEvent.isShiftPressed) 2 else 1)
            } else if (key == KeyCodes.DirectionRight) {
                FocusDirection(4)
            } else if (key == KeyCodes.DirectionLeft) {
                FocusDirection(3)
            } else if (key == KeyCodes.DirectionUp || key == KeyCodes.PageUp) {
                FocusDirection(5)
            } else if (key == KeyCodes.DirectionDown || key == KeyCodes.PageDown) {
                FocusDirection(6)
            } else if (key == KeyCodes.DirectionCenter || key == KeyCodes.Enter || key == KeyCodes.NumPadEnter) {
                FocusDirection(7)
            } else if (key == KeyCodes.Back || key == KeyCodes.Escape) {
                FocusDirection(8)
            } else {
                null
            }
            // Unmapped keys, and any event whose type is not 2, are reported as not handled.
            if (focusDirection == null || KeyEventUtils.type(keyEvent) != 2) {
                return false
            }
            val direction = focusDirection.value
            val androidDirection = FocusUtils.toAndroidFocusDirection(direction)
            val focusedRect = view.focusedRect()
            val found = (view.focusOwner as FocusOwnerImpl).focusSearch(
                direction,
                focusedRect,
                FocusDirectionLambda(focusDirection, 1),
            )
            // A null result from the search counts as handled, the same as true.
            if (found ?: true) {
                return true
            }
            // Only the Tab directions fall through to the platform search; the others stop here
            // unhandled.
            if (!(direction == 1 || direction == 2)) {
                return false
            }
            if (androidDirection != null) {
                val focusFinder = FocusFinder.getInstance()
                var nextView: View? = view
                // Skip candidates that are descendants of this view
                search@ while (nextView != null) {
                    // Each pass continues from the last candidate, so descendants are stepped over
                    // one by one until an outside view, this view or null is reached.
                    nextView = focusFinder.findNextFocus(view.rootView as ViewGroup, nextView, androidDirection)
                    if (nextView == null || nextView == view) {
                        break
                    }
                    var parent: ViewParent? = nextView.parent
                    while (parent != null) {
                        if (parent === view) {
                            continue@search
                        }
                        parent = parent.parent
                    }
                    break
                }
                // Landing back on this view is treated as finding nothing.
                if (nextView == view) {
                    nextView = null
                }
                if (nextView != null) {
                    val rect = if (focusedRect != null) FocusRectUtils.toAndroidRect(focusedRect) else null
                    if (rect == null) {
                        throw IllegalStateException("Invalid rect")
                    }
                    val location = view.locationBuffer
                    nextView.getLocationInWindow(location)
                    val nextX = location[0]
                    val nextY = location[1]
                    // The shared buffer is reused and now receives this view's position. With this
                    // view at (100, 200) in the window and the next view at (40, 50), the rect
                    // shifts by (60, 150).
                    view.getLocationInWindow(location)
                    // Translate the focused rect into the next view's coordinates
                    rect.offset(location[0] - nextX, location[1] - nextY)
                    if (FocusUtils.requestInteropFocus(nextView, androidDirection, rect)) {
                        return true
                    }
                }
            }
            // If focus cannot be cleared, the key is still consumed. Otherwise the search restarts
            // from no rect, and a null result again counts as handled.
            if (!(view.focusOwner as FocusOwnerImpl).clearFocus(direction, false, false)) {
                return true
            }
            return (view.focusOwner as FocusOwnerImpl).focusSearch(
                direction,
                null,
                FocusDirectionLambda(focusDirection, 0),
            ) ?: true
        }
    }

    class ReportDrawn(private val view: ComposeView) : (() -> Unit) -> Unit {
        override fun invoke(action: () -> Unit) {
            // On the handler's thread the action runs at once, and elsewhere it is posted. With no
            // handler, the action runs inline only on a thread without a looper; otherwise it is
            // dropped.
            if (view.handler?.looper == Looper.myLooper()) {
                action()
            } else {
                view.handler?.post(FunctionRunnable(action, 1))
            }
        }
    }

    class StartInputMethod(private val view: ComposeView) : (t_2) -> Any? {
        override fun invoke(scope: t_2): Any {
            return TextInputSession(view, view.textInputService, scope)
        }
    }
}
