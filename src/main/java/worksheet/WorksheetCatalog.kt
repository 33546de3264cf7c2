package worksheet

/** The worksheet catalogue: the seven cognitive levels, the question-format catalogue, and the
 * assertion-reason option wording. */
object WorksheetCatalog {

    /** the seven cognitive levels, from knowledge to HOTS. */
    @JvmField val levels: List<WorksheetLevel> = listOf(
        WorksheetLevel("knowledge", "Knowledge & Recall", "Recall"),
        WorksheetLevel("understanding", "Understanding & Interpretation", "Understanding"),
        WorksheetLevel("objective", "Objective Assessment", "Objective"),
        WorksheetLevel("application", "Application & Problem Solving", "Application"),
        WorksheetLevel("reasoning", "Reasoning & Analysis", "Reasoning"),
        WorksheetLevel("casebased", "Case / Context-Based Application", "Case-based"),
        WorksheetLevel("hots", "Higher-Order & Creative Thinking", "HOTS"),
    )

    /** a level's index into [levels]; unknown → understanding. */
    @JvmStatic
    fun levelIndexOf(id: String): Int =
        levels.indexOfFirst { it.id == id }.let { if (it < 0) 1 else it }

    /** a level by id; unknown → understanding. */
    fun levelOf(id: String): WorksheetLevel =
        levels.find { it.id == id } ?: levels[1]

    /** the catalogue of question formats, keyed by id. */
    private val formatsById: Map<String, WorksheetFormat> = listOf(
        WorksheetFormat("wordsearch", "knowledge", "Word Search", typed = true),
        WorksheetFormat("match", "understanding", "Match the Following", typed = true),
        WorksheetFormat("fillblank", "understanding", "Fill in the Blank", typed = true),
        WorksheetFormat("truefalse", "objective", "True or False", typed = true),
        WorksheetFormat("thinkitthrough", "understanding", "Short Answer", typed = true),
        WorksheetFormat("casestudy", "casebased", "Case Study", typed = true),
        WorksheetFormat("doodle", "hots", "Open-Ended / Creative", typed = true),
        WorksheetFormat("oneword", "knowledge", "One-Word Answer", lines = 1),
        WorksheetFormat("veryshort", "knowledge", "Very Short Answer", lines = 1),
        WorksheetFormat("general", "understanding", "Short Answer", lines = 3),
        WorksheetFormat("short", "understanding", "Short Answer", lines = 3),
        WorksheetFormat("mcq", "objective", "Multiple Choice", ItemKind.CHOICE),
        WorksheetFormat("application", "application", "Application Based", lines = 4),
        WorksheetFormat("problemsolving", "application", "Problem Solving", lines = 5),
        WorksheetFormat("datagraph", "application", "Data / Graph Based", lines = 3, needsData = true),
        WorksheetFormat("reasoning", "reasoning", "Reasoning Based", lines = 4),
        WorksheetFormat("assertionreason", "reasoning", "Assertion–Reason", ItemKind.RELATION),
        WorksheetFormat("erroranalysis", "reasoning", "Error Analysis", lines = 4),
        WorksheetFormat("passage", "casebased", "Source / Passage Based", lines = 3, needsPassage = true),
        WorksheetFormat("hots", "hots", "Higher-Order Thinking", lines = 5),
        WorksheetFormat("openended", "hots", "Open-Ended / Creative", lines = 5),
        WorksheetFormat("long", "hots", "Long Answer", lines = 8),
    ).associateBy { it.id }

    /** a format by trimmed, lower-cased id; an unknown id falls back to "general". */
    fun formatOf(id: String): WorksheetFormat =
        formatsById[id.trim().lowercase()] ?: formatsById.getValue("general")

    /** [formatOf] under the name the worksheet section row calls it by. */
    fun describe(id: String): WorksheetFormat = formatOf(id)

    /** the four assertion-reason options, in order. */
    val assertionOptions = listOf(
        "Both A and R are true, and R is the correct explanation of A.",
        "Both A and R are true, but R is NOT the correct explanation of A.",
        "A is true but R is false.",
        "A is false but R is true.",
    )
}
