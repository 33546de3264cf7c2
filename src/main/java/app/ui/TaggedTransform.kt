package app.ui

import app.model.Entry
import app.ui.LectureUi as HomeState

/**
 * Transforms that use [tag], chosen by [mode]: 0 puts the tag on a [HomeState]
 * and closes its panel, 1 builds a "tag:kind:id:version" key for an [Entry],
 * anything else tests the trimmed string against the tag.
 */
class TaggedTransform(private val mode: Int, private val tag: String) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (mode) {
            0 -> {
                val state = value as HomeState
                val panel = state.signals.copy(owner = false)
                state.copy(interim = tag, signals = panel)
            }
            1 -> {
                val entry = value as Entry
                // Example: tag "t", kind "note", id 7 and version 2 give "t:note:7:2".
                tag + ":" + entry.kind + ":" + entry.id + ":" + entry.version
            }
            else -> {
                // A null string throws NullPointerException at the non-null assertion, before any
                // comparison.
                val text = value as String?
                text!!.trim() == tag
            }
        }
}
