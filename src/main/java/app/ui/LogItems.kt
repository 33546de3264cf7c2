package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui2.SectionRenderers

/** The content type of the assistant log's item at an index: the kind of entry, so rows of one kind share layouts. */
class LogContentType(private val kind: Int, private val log: List<Emitter>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = log.getOrNull(index)?.let { it::class.java.name }
}

/** One row of the assistant's log: what was asked, said, done or taught, drawn by SectionRenderers. */
class LogItemContent(private val kind: Int, private val log: List<Emitter>) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        SectionRenderers.renderItem(log[index])
    }
}
