package app.ui

/** What the back gesture closes: the surface on top, one at a time. */
internal object BackStack {
    /** [ui] with its topmost surface closed; the same state when nothing is open. */
    fun pop(ui: ContentUi): ContentUi = when {
        // Sheets and dialogs sit over everything else.
        ui.addSheet != null -> ui.copy(addSheet = null)
        ui.buildSheet != null -> ui.copy(buildSheet = null)
        ui.writeSheet != null -> ui.copy(writeSheet = null)
        ui.fillSheet != null -> ui.copy(fillSheet = null)
        ui.importSheet != null -> ui.copy(importSheet = null)
        ui.chapterEdit != null -> ui.copy(chapterEdit = null)
        ui.branchEdit != null -> ui.copy(branchEdit = null)
        ui.cardEdit != null -> ui.copy(cardEdit = null)
        ui.classEdit != null -> ui.copy(classEdit = null)
        ui.roster?.sheet != null -> ui.copy(roster = ui.roster.copy(sheet = null))
        ui.roster != null -> ui.copy(roster = null)
        ui.feedback != null -> ui.copy(feedback = null)
        ui.assistant != null -> ui.copy(assistant = null)
        ui.search != null -> ui.copy(search = null)
        // Then the games, the study surfaces and the screens reached from home.
        ui.memory != null -> ui.copy(memory = null)
        ui.scramble != null -> ui.copy(scramble = null)
        ui.hunt != null -> ui.copy(hunt = null)
        ui.round != null -> ui.copy(round = null)
        ui.arcade.isNotEmpty() -> ui.copy(arcade = emptyList())
        ui.reading != null -> ui.copy(reading = null)
        ui.exam != null -> ui.copy(exam = null)
        ui.vocab != null -> ui.copy(vocab = null)
        ui.practice != null -> ui.copy(practice = null)
        ui.quiz != null -> ui.copy(quiz = null)
        ui.session != null -> ui.copy(session = null)
        ui.planner != null -> ui.copy(planner = null)
        ui.lecture != null -> ui.copy(lecture = null)
        ui.pair != null -> ui.copy(pair = null)
        ui.settings.open -> ui.copy(settings = ui.settings.copy(open = false))
        // Last the chapter, then the class tree one level at a time.
        ui.chapter != null -> ui.copy(chapter = null)
        ui.browsePath.isNotEmpty() -> ui.copy(browsePath = ui.browsePath.dropLast(1))
        else -> ui
    }

    /** [ui] with every surface closed: the home screen. */
    fun home(ui: ContentUi): ContentUi {
        var next = ui
        while (true) {
            val popped = pop(next)
            if (popped == next) return next
            next = popped
        }
    }
}
