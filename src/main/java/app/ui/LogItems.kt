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
    /** The erased Function4 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? =
        (@Composable { p0: LazyItemScope, p1: Int -> invoke(p0, p1) } as (Any?, Any?, Any?, Any?) -> Any?)(scope, index, composer, changed)

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        SectionRenderers.renderItem(log[index])
    }
}
