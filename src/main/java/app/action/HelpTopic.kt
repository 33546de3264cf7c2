package app.action

/**
 * One thing the app can do, written down as a how-to.
 */
data class HelpTopic(
    /** The identifier of the topic. */
    val id: String,
    /** A human-readable title. */
    val title: String,
    /** A short description of what this is for. */
    val blurb: String,
    /** How a teacher does it, in order. */
    val steps: List<String>,
    /** The screen it lives on, or null. */
    val screen: ActionInfo?,
    /** Other phrases that refer to this topic. */
    val aliases: List<String>,
)
