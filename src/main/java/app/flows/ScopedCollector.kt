/*
 * A flow collector whose behaviour is picked by kind, with the four untyped constructor values
 * cast to different types in each branch. One branch drives the input session, one keeps only the
 * newest value's transform running, and one turns interaction events into Game flags. Passing
 * values of the wrong types for the kind fails with a ClassCastException on the first emit.
 */
package app.flows

import cancellation.ScopedCancellationException
import drawing.invalidateDraw
import interaction.ActivityEvent
import interaction.FocusGained
import interaction.FocusLost
import interaction.HoverEntered
import interaction.HoverExited
import interaction.PressCancelled
import interaction.PressReleased
import interaction.PressStarted
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import node.Game
import selection.SelectionManager
import textinput.ImeConfig
import textinput.InputService
import transform.LatestTransform

internal class ScopedCollector(
    private val state: Any?,
    private val handler: Any?,
    private val source: Any?,
    private val extra: Any?,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Starts an input session while writable and focused, otherwise ends it.
                val writable = value as Boolean
                val session = state as TextInputState
                if (writable && session.isFocused()) {
                    val manager = source as SelectionManager
                    startInputSession(
                        handler as InputService,
                        session,
                        manager.currentValue(),
                        extra as ImeConfig,
                        manager.mapping,
                    )
                } else {
                    endInputSession(session)
                }
            }
            1 -> {
                // Cancels the job started for the previous value and launches one for the new value.
                @Suppress("UNCHECKED_CAST")
                val previous = state as Ref.ObjectRef<Job?>
                val job = previous.element
                if (job != null) {
                    job.cancel(ScopedCancellationException(1, "Child of the scoped flow was cancelled"))
                    // Joining the cancelled job means at most one transform runs at a time, and
                    // the previous one cannot emit downstream after the new one has started.
                    job.join()
                }
                @Suppress("UNCHECKED_CAST")
                val downstream = extra as FlowCollector<Any?>
                val transformer = source as LatestTransform
                // UNDISPATCHED runs the transform on the caller's thread at once, up to its first
                // suspension. The job is stored in the shared Ref so the next value can cancel it.
                previous.element = (handler as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED) {
                    transformer.transform(downstream, value)
                }
            }
            else -> {
                // Counts active press, hover and focus events and redraws when a flag changes.
                val ev = value as ActivityEvent
                // The three counters are Refs held by the caller, so counts carry over between
                // emit calls on this collector.
                val presses = state as Ref.IntRef
                val hovers = handler as Ref.IntRef
                val focuses = source as Ref.IntRef
                when (ev) {
                    is PressStarted -> presses.element++
                    is PressReleased -> presses.element--
                    is PressCancelled -> presses.element--
                    is HoverEntered -> hovers.element++
                    is HoverExited -> hovers.element--
                    is FocusGained -> focuses.element++
                    is FocusLost -> focuses.element--
                }
                // A flag is true while its count is positive; after PressStarted, PressStarted,
                // PressReleased the press count is 1, so pressed stays true.
                val ia = presses.element > 0
                val ja = hovers.element > 0
                val ma = focuses.element > 0
                val game = extra as Game
                // Collects changes across all three flags so that a single event redraws at most
                // once.
                var changed = false
                if (game.pressed != ia) {
                    game.pressed = ia
                    changed = true
                }
                if (game.hovered != ja) {
                    game.hovered = ja
                    changed = true
                }
                if (game.focused != ma) {
                    game.focused = ma
                    changed = true
                }
                if (changed) {
                    invalidateDraw(game)
                }
            }
        }
    }
}
