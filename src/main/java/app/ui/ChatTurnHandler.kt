/*
 * Turns one chat message into an app action. runChatTurn gets the teacher's intent off the main
 * thread. It then either shows why no reply is available, or builds a first step: Ask for a
 * missing argument, Say a message, Confirm a Command, or Run it. Confirm carries a question from
 * describeCommand. Names in the arguments are resolved against the StudyState through
 * ChapterResolver. Each outcome ends in an updateReviewSession call, and a Run is then passed to
 * handleEvent.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyState
import app.quiz.parse.TreeBranch
import app.ui2.TreePathUtils.flattenTree as chapterNodes
import app.ui2.TreePathUtils.flattenState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.action.ActionCatalog
import app.action.ChapterResolver
import online.syvivik.ui.ActionDispatcher
import app.action.Unavailable
import app.action.Understood
import app.action.FirstEntry
import app.action.ActionInfo
import app.action.Ask
import app.action.Command
import app.action.Confirm
import app.action.Run
import app.action.Say
import app.action.AddClass
import app.action.AddContent
import app.action.AddStudent
import app.action.DeleteChapter
import app.action.DeleteClass
import app.action.DeleteStudent
import app.action.FillMissing
import app.action.Help
import app.action.MoveChapter
import app.action.OpenChapter
import app.action.OpenPlanner
import app.action.PlayGames
import app.action.RenameClass
import app.action.RenameStudent
import app.action.SetActiveStudent
import app.action.SetStudentClass
import app.action.StartLecture
import app.action.StartQuiz
import app.action.StartStudy

/**
 * This is a suspend function, so it must be called from a coroutine. context carries the action
 * and args from an earlier turn, and when it is null only this turn's args count. course is passed
 * to chapterFrom for the four study actions.
 */
suspend fun StudyViewModel.runChatTurn(
    context: ChatContext?,
    course: ChapterRef?,
    state: StudyState,
    text: String,
    sessionId: String
) {
    // resolveTeacherIntent runs on the IO dispatcher. Execution returns to the caller's context
    // before any session state is changed.
    val outcome = withContext(Dispatchers.IO) { resolveTeacherIntent(context, course, state, text, sessionId) }
    when (outcome) {
        is Unavailable -> {
            // With no model reply, only the reason it gives is shown and any earlier args are not kept.
            updateReviewSession { (ActionDispatcher(3, outcome)(this) as AssistantUi).copy(pending = null) }
        }
        is Understood -> {
            // The raw reply from the model, before any args from an earlier turn are merged in.
            val parsed0 = outcome.reply
            // Merge this turn's answer with the earlier args when it repeats the action,
            // so the earlier answers are not dropped.
            val parsed = if (context != null && parsed0.action == context.action.id) {
                // On a duplicate key, the right-hand map wins. Example: earlier {name=Ana}, now
                // {name=Ann, new_name=Bo} gives {name=Ann, new_name=Bo}. A blank value sent this
                // turn also replaces a filled earlier one, and it is then counted as missing
                // below.
                val mergedArgs = context.args + parsed0.args
                parsed0.copy(args = mergedArgs)
            } else parsed0
            val s = state
            // An id that is not in the catalog gives null. That makes the turn a Say with the
            // model's own reply, or with the fixed list of what can be done when that reply is
            // blank.
            val action = ActionCatalog.find(parsed.action)
            val suggestion: FirstEntry = when {
                action == null -> Say(parsed.reply.ifBlank { "I can add learners and classes, tidy up the content tree, open a chapter, and start studying. Ask me one of those." })
                else -> {
                    // The list holds the required args whose value is null or blank, in the
                    // catalog's order. Only the first one gets a question, but the whole list goes
                    // into Ask.
                    val missing = action.args
                        .filter { it.required }
                        .map { it.name }
                        .filter { parsed.args[it].isNullOrBlank() }
                    if (missing.isNotEmpty()) {
                        val first = missing.first()
                        val q = when (first) {
                            "name" -> when (action.id) {
                                "add_student", "rename_student", "delete_student", "set_active_student", "set_student_class" -> "Which learner?"
                                else -> "What should I call it?"
                            }
                            "chapter" -> "Which chapter?"
                            "into" -> "Which chapter should it merge into?"
                            "new_name" -> "What should I call it now?"
                            "class_name" -> "Which class?"
                            "screen" -> "Where would you like to go?"
                            else -> "What is the $first?"
                        }
                        Ask(action, parsed.args, missing, q)
                    } else {
                        // name, new_name and class_name are trimmed and become empty when absent.
                        // chapter and into stay raw and nullable, because the resolver takes them
                        // as they are.
                        val name = parsed.args["name"].orEmpty().trim()
                        val chapter = parsed.args["chapter"]
                        val into = parsed.args["into"]
                        val newName = parsed.args["new_name"].orEmpty().trim()
                        val className = parsed.args["class_name"].orEmpty().trim()

                        // An action marked autoRun skips the question and runs at once. Every
                        // other action is offered as a Confirm with text from describeCommand.
                        fun withConfirm(event: Command): FirstEntry {
                            return if (action.autoRun) Run(action, event)
                            else Confirm(action, event, describeCommand(event))
                        }

                        // Wrapping the branches in run lets any branch leave early with return@run
                        // null. A null event means a name did not resolve or a needed value was
                        // blank, and it leads to the Say message below.
                        val event: Command? = run {
                            when (action.id) {
                                "open_planner" -> OpenPlanner(ActionInfo.PLANNER)
                                "how_to" -> Help(parsed.args["topic"].orEmpty().trim().lowercase())

                                "add_student" -> AddStudent(name, ChapterResolver.findClass(s, className))
                                "rename_student" -> ChapterResolver.findStudent(s, name)?.takeIf { newName.isNotEmpty() }?.let { RenameStudent(it.first, it.second, newName) }
                                "delete_student" -> ChapterResolver.findStudent(s, name)?.let { DeleteStudent(it.first, it.second) }
                                "set_active_student" -> ChapterResolver.findStudent(s, name)?.let { SetActiveStudent(it.first, it.second) }
                                "set_student_class" -> {
                                    // findStudent gives a pair, and both parts are passed on
                                    // unchanged to the command.
                                    val existing = ChapterResolver.findStudent(s, name) ?: return@run null
                                    val cls = ChapterResolver.findClass(s, className)
                                    // An unknown class name is still used as typed.
                                    val classToSet: String = when {
                                        cls != null -> cls
                                        // Only a class that was not found and is also blank stops
                                        // the command. Example: "Room 9" with no matching class is
                                        // still set as typed.
                                        className.isBlank() -> return@run null
                                        else -> className
                                    }
                                    SetStudentClass(existing.first, existing.second, classToSet)
                                }

                                "add_class" -> if (name.isBlank()) null else AddClass(name)
                                "rename_class" -> {
                                    val old = ChapterResolver.findClass(s, name) ?: return@run null
                                    if (newName.isBlank()) return@run null
                                    // The third argument is true when the new name already
                                    // resolves to a class. describeCommand then words the question
                                    // as a merge.
                                    RenameClass(old, newName, ChapterResolver.findClass(s, newName) != null)
                                }
                                "delete_class" -> {
                                    val exact = ChapterResolver.findClass(s, name) ?: return@run null
                                    // The counts come from the first flattened node whose name
                                    // matches case-insensitively. If that node is missing or is
                                    // not a TreeBranch, both counts fall back to 0.
                                    val summary = flattenState(s).firstOrNull { it.name.equals(exact, ignoreCase = true) } as? TreeBranch
                                    DeleteClass(
                                        chapters = summary?.chapters ?: 0,
                                        cards = summary?.cards ?: 0,
                                        name = exact
                                    )
                                }

                                "rename_chapter" -> {
                                    val old = ChapterResolver.findChapter(s, chapter) ?: return@run null
                                    if (newName.isBlank()) return@run null
                                    // Only the chapter part changes; the class and the subject
                                    // stay the same as in the old ref.
                                    val n = ChapterRef(old.ref.className, old.ref.subject, newName)
                                    // The comparison ignores case in all three parts, so another
                                    // chapter's name differing only in case counts as taken. A true
                                    // result turns the rename into a merge.
                                    val collides = chapterNodes(flattenState(s)).any {
                                        // The chapter itself is left out of the check. So renaming
                                        // "fractions" to "Fractions" does not collide with itself
                                        // and stays a plain rename.
                                        it.ref != old.ref &&
                                            it.ref.className.equals(n.className, ignoreCase = true) &&
                                            it.ref.subject.equals(n.subject, ignoreCase = true) &&
                                            it.ref.chapter.equals(n.chapter, ignoreCase = true)
                                    }
                                    MoveChapter(old.ref, n, collides)
                                }
                                "merge_chapter" -> {
                                    val from = ChapterResolver.findChapter(s, chapter) ?: return@run null
                                    val intoNode = ChapterResolver.findChapter(s, into) ?: return@run null
                                    // Merging a chapter into itself yields null, and the turn ends
                                    // with the chapter problem message.
                                    if (from.ref == intoNode.ref) return@run null
                                    MoveChapter(from.ref, intoNode.ref, true)
                                }
                                "delete_chapter" -> {
                                    val t = ChapterResolver.findChapter(s, chapter) ?: return@run null
                                    // The card count comes from the resolved node, and the delete
                                    // question shows it.
                                    DeleteChapter(t.ref, t.cards)
                                }

                                "open_chapter" -> {
                                    val t = ChapterResolver.findChapter(s, chapter) ?: return@run null
                                    OpenChapter(t.ref)
                                }

                                "add_content" -> {
                                    val wantedClass = ChapterResolver.findClass(s, className)
                                    // A blank topic becomes null instead of an empty string.
                                    AddContent(wantedClass, parsed.args["topic"].orEmpty().trim().ifEmpty { null })
                                }

                                "start_study" -> ChapterResolver.chapterFrom(course, s, parsed.args["chapter"])?.let { StartStudy(it) }
                                "start_quiz" -> ChapterResolver.chapterFrom(course, s, parsed.args["chapter"])?.let { StartQuiz(it) }
                                "fill_missing" -> ChapterResolver.chapterFrom(course, s, parsed.args["chapter"])?.let { FillMissing(it) }
                                "play_games" -> ChapterResolver.chapterFrom(course, s, parsed.args["chapter"])?.let { PlayGames(it) }
                                "start_lecture" -> StartLecture(ChapterResolver.findClass(s, className))

                                "navigate" -> {
                                    // Example: "Settings " becomes "settings". That must equal a
                                    // key exactly, or a label after lowercasing it.
                                    val raw = parsed.args["screen"]?.trim()?.lowercase().orEmpty()
                                    // Match the screen key first, then its label.
                                    val dest = if (raw.isEmpty()) null
                                    else ActionInfo.entries.firstOrNull { it.key == raw }
                                        ?: ActionInfo.entries.firstOrNull { it.label.lowercase() == raw }
                                    // navigate reuses OpenPlanner with the chosen destination,
                                    // while open_planner always uses PLANNER.
                                    if (dest == null) null else OpenPlanner(dest)
                                }

                                else -> null
                            }
                        }

                        if (event == null) {
                            // This is the same trimmed value as name. It is used only to word the
                            // not-found message.
                            val nameLabel = parsed.args["name"].orEmpty().trim()
                            // The message is picked by action family. Learner and class lookups
                            // list the known names, and chapter actions describe what failed for
                            // chapter and into. Any other action that gets here falls to the
                            // general hint.
                            val msg = when (action.id) {
                                "set_student_class", "rename_student", "delete_student", "set_active_student" ->
                                    ChapterResolver.notFoundMessage("learner", nameLabel, s.students.map { it.name })
                                "rename_class", "delete_class" ->
                                    ChapterResolver.notFoundMessage("class", nameLabel, s.classes.map { it.name })
                                "rename_chapter", "merge_chapter", "delete_chapter", "open_chapter" ->
                                    ChapterResolver.describeChapterProblem(s, chapter, into)
                                "fill_missing", "start_quiz", "start_study", "play_games" ->
                                    ChapterResolver.describeChapterProblem(s, chapter, null).ifBlank { "Open a chapter first, or tell me which one." }
                                "navigate" -> "I can open Home, Learners, the Study Planner, Live Lecture, the kid's screen, or Settings."
                                else -> "I could not work out what you meant. Try naming it the way it appears in the app."
                            }
                            Say(msg)
                        } else {
                            withConfirm(event)
                        }
                    }
                }
            }
            // For a Confirm, the session is saved in a separate coroutine on viewModelScope that
            // is not awaited. A Run first clears thinking, proposal and pending, then hands the
            // command to handleEvent.
            when (val so = suggestion) {
                is Confirm -> { viewModelScope.launch(Dispatchers.IO) { persistSession() }; updateReviewSession(EditReducer(so)) }
                is Run -> { updateReviewSession { copy(thinking = false, proposal = null, pending = null) }; handleEvent(so.operation) }
                is Ask -> updateReviewSession(EditReducer(so))
                is Say -> updateReviewSession(EditReducer(so))
            }
        }
    }
}

// Question shown before a command that needs the user's confirmation.
private fun describeCommand(event: Command): String = when (event) {
    is AddStudent ->
        if (event.className == null) "Add ${event.name} as a learner?"
        else "Add ${event.name} to ${event.className}?"
    is RenameStudent -> "Rename ${event.from} to ${event.to}?"
    is DeleteStudent -> "Delete ${event.name}, and everything they have studied? This cannot be undone."
    is SetActiveStudent -> "Switch to ${event.name}?"
    is SetStudentClass -> "Move ${event.name} to ${event.className}?"
    is AddClass -> "Add a class called ${event.name}?"
    is RenameClass ->
        if (event.merges) "${event.to} already exists \u2014 merge ${event.from} into it?"
        else "Rename ${event.from} to ${event.to}?"
    is DeleteClass -> {
        // Both counts come from the DeleteClass built above, so a class without a branch node
        // reads as zero chapters and zero cards.
        val chapters = ChapterResolver.pluralize(event.chapters, "chapter")
        val cards = ChapterResolver.pluralize(event.cards, "card")
        "Delete ${event.name}, $chapters and $cards? The learners in it stay. This cannot be undone."
    }
    is MoveChapter ->
        if (event.merges) "Merge ${event.from.chapter} into ${event.to.chapter}? What is already there is kept."
        else "Rename ${event.from.chapter} to ${event.to.chapter}?"
    is DeleteChapter -> {
        // The count comes from the node found by findChapter when the DeleteChapter was built.
        val cards = ChapterResolver.pluralize(event.cards, "card")
        "Delete ${event.ref.chapter}, $cards, and its notes, quiz, worksheet and vocabulary? This cannot be undone."
    }
    is OpenChapter -> "Open ${event.ref.chapter}?"
    is StartStudy -> "Start studying ${event.ref.chapter}?"
    is StartQuiz -> "Answer the quiz for ${event.ref.chapter}?"
    is PlayGames -> "Open the games for ${event.ref.chapter}?"
    is FillMissing -> "Generate what ${event.ref.chapter} is missing? This spends AI credits."
    is AddContent ->
        if (event.className == null) "Open Add Content?"
        else "Open Add Content for ${event.className}?"
    is StartLecture ->
        if (event.className == null) "Open Live Lecture?"
        else "Open Live Lecture for ${event.className}?"
    is OpenPlanner -> "Go to ${event.destination.label}?"
    is Help -> ""
}
