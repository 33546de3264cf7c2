package app.ui

import naming.validation.NameError

/**
 * Shows a name [error] in the editor it belongs to, picked by [kind]: 0 the subject or unit editor,
 * 1 to 3 the chapter editor's name, class and subject, 4 the class editor.
 */
internal class NameErrorUpdate(private val error: NameError, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as BranchEditUi).copy(error = error.message())
        1 -> (p1 as ChapterEditUi).copy(error = error.message())
        2 -> (p1 as ChapterEditUi).copy(error = "Class: " + error.message())
        3 -> (p1 as ChapterEditUi).copy(error = "Subject: " + error.message())
        else -> (p1 as ClassEditUi).copy(error = error.message())
    }
}

// The class editor's save names it this way.
internal typealias ErrorUpdater = NameErrorUpdate

// The roster's save shows its name error through the learner sheet's mapper.
internal typealias LearnerErrorUpdate = StatusMapper
