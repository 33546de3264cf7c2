/*
 * Draws one of two items in a ContainerBox: when paper is 0, over ink at 8% alpha around
 * MicroRitual(content, 0); for any other value, with no tint around MicroRitual(content, 1).
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda

// Content of the two fixed list items; [paper] picks which one is drawn.
internal class LazyItemContent(private val content: ThinkingContent, val paper: Int) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Each branch skips its group only when the changed flags masked with 0x11 equal 0x10 and the
     * composer is skipping.
     */
    override fun invoke(block: LazyItemScope, composer: Composer, changed: Int) = when (paper) {
        0 ->
            if ((changed and 0x11 == 0x10) && composer.skipping) composer.skipToGroupEnd() else {
                val inkGhost = ChapterColors.ink.copy(alpha = 0.08f)
                ContainerBox(inkGhost, rememberComposableLambda(-1957988471, true, MicroRitual(content, 0), composer), composer, 0x30, 0)
            }
        else ->
            if ((changed and 0x11 == 0x10) && composer.skipping) composer.skipToGroupEnd() else {
                ContainerBox(null, rememberComposableLambda(2101300650, true, MicroRitual(content, 1), composer), composer, 0x30, 1)
            }
    }
}
