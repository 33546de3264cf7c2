/*
 * Keeps the step label and the saved lifecycle and loader across suspensions, and re-enters
 * awaitStarted with itself on each resume.
 */
package image.loader

import androidx.lifecycle.S_2
import app.ui2.ScreenRenderers
import kotlin.jvm.internal.w_2

// Suspension state of ScreenRenderers.awaitStarted.
internal class ImageLoadContinuation(completion: E3.c_2<Any?>?) : G3.c_2(completion) {
    var label = 0
    var result: Any? = null
    var lifecycle: S_2? = null
    var loader: w_2? = null

    override fun i(value: Any?): Any? {
        result = value
        // Stores the resumed value, then sets the sign bit of label before the call re-enters
        // awaitStarted.
        label = label or Int.MIN_VALUE
        return ScreenRenderers.awaitStarted(null, this)
    }
}
