/*
 * Holds the fixed set of actions the chat may name, each with its description and arguments, and
 * looks one up by id. The list is built partly from a few shared argument definitions. The actions
 * property, actions() and find all end in the same list or in findAction.
 */
package app.action

object ActionCatalog {

    // Arguments shared by several actions.
    private val nameParam = ChatArg("name", "the name they said", required = true)
    /**
     * Required in every rename action, where it follows nameParam or chapterParam, which carries
     * the current name.
     */
    private val newNameParam = ChatArg("new_name", "what to call it now", required = true)
    /**
     * Optional here; set_student_class builds its own required class_name argument, since moving a
     * learner needs a target class.
     */
    private val classNameParam = ChatArg("class_name", "a class in the context", required = false)
    /**
     * This is the required form only. start_study, start_quiz, play_games and fill_missing declare
     * their own optional chapter argument, so they can be named without one.
     */
    private val chapterParam = ChatArg("chapter", "a chapter in the context", required = true)

    /**
     * A getter, so each read builds a fresh list. Only how_to sets info, so it alone has autoRun.
     * delete_student, delete_class and delete_chapter are the only destructive actions. The
     * navigate screen hint lists every ActionInfo entry in lowercase, joined by " / ", so it
     * follows that enum.
     */
    val actions: List<ChatAction>
        get() = listOf(
            // Questions about the app: answers only, changes nothing.
            ChatAction(
                id = "how_to",
                about = "explain how to do something in the app, or where to find it — pick this for any \"how do I\", \"where is\", \"what does X do\" question",
                args = listOf(ChatArg("topic", "the closest help-topic id", required = false)),
                info = true,
            ),

            // Learners
            ChatAction("add_student", "add a NEW learner nobody has recorded yet", listOf(nameParam, classNameParam)),
            ChatAction("rename_student", "change an existing learner's name", listOf(nameParam, newNameParam)),
            ChatAction("delete_student", "remove a learner and everything they have studied", listOf(nameParam), destructive = true),
            ChatAction("set_active_student", "switch to a learner — whose progress and counts are shown", listOf(nameParam)),
            ChatAction(
                "set_student_class",
                "move an EXISTING learner into a class (\"she is in class 3\", \"move him to Class 4\")",
                listOf(nameParam, ChatArg("class_name", "the class to move them into", required = true)),
            ),

            // Classes
            ChatAction("add_class", "register a new class name", listOf(nameParam)),
            ChatAction("rename_class", "rename a class everywhere it is used", listOf(nameParam, newNameParam)),
            ChatAction("delete_class", "remove a class and every chapter in it", listOf(nameParam), destructive = true),

            // Chapters
            ChatAction("rename_chapter", "rename a chapter", listOf(chapterParam, newNameParam)),
            ChatAction(
                "merge_chapter",
                "merge one chapter into another that already exists",
                listOf(chapterParam, ChatArg("into", "the chapter to merge into", required = true)),
            ),
            ChatAction("delete_chapter", "remove a chapter and everything in it", listOf(chapterParam), destructive = true),

            // Navigation
            ChatAction("open_chapter", "open a chapter", listOf(chapterParam)),
            ChatAction("start_study", "start studying a chapter's flashcards", listOf(ChatArg("chapter", "a chapter in the context", required = false))),
            ChatAction("start_quiz", "answer a chapter's quiz", listOf(ChatArg("chapter", "a chapter in the context", required = false))),
            ChatAction("play_games", "open the games for a chapter", listOf(ChatArg("chapter", "a chapter in the context", required = false))),
            ChatAction("add_content", "open Add Content to make study material — capture the class and a short topic, but do NOT write any cards or facts yourself", listOf(classNameParam, ChatArg("topic", "a short subject hint, not content", required = false))),
            ChatAction("fill_missing", "generate what a chapter is still missing", listOf(ChatArg("chapter", "a chapter in the context", required = false))),
            ChatAction("open_planner", "open the week's study plan"),
            ChatAction("start_lecture", "open Live Lecture to dictate a lesson", listOf(classNameParam)),
            ChatAction("navigate", "go to a screen", listOf(ChatArg("screen", ActionInfo.entries.joinToString(" / ") { it.name.lowercase() }, required = true))),
        )

    /** Every action, for callers that read the catalogue as a call. */
    fun actions(): List<ChatAction> = actions

    /** [findAction] under the name the turn handler uses. */
    fun find(id: String?): ChatAction? = findAction(id)

    fun findAction(id: String?): ChatAction? {
        // Normalises the id, so " Start_Quiz " becomes "start_quiz", and a null id becomes an
        // empty key. Every id in the list is lowercase, so the match ignores case.
        val key = id?.trim()?.lowercase().orEmpty()
        if (key.isEmpty()) return null
        // Ids are unique in the list, so the first match is the only one.
        return actions.firstOrNull { it.id == key }
    }
}
