/*
 * Sets the error of a ChapterEdit, FirstEntry or, failing both, EditState to the name error's
 * message. Any other input fails the cast.
 */
package app.ui

import naming.validation.NameError as ClassNameResult

private class SettingsUpdater(private val settings: ClassNameResult) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = when (it) {
        is ChapterEdit -> it.copy(error = settings.message())
        is FirstEntry -> it.copy(error = settings.message())
        else -> (it as EditState).copy(error = settings.message())
    }
}
