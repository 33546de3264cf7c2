package ui

/**
 * The reading documents and games a planned session opens, by the order the planner's activities
 * list them: worksheet, study card, short notes, games, chapter note, mind maps.
 */
enum class CardOrder { NEW_FIRST, RANDOM, TROUBLE, STRUGGLING, DUE, REVIEW }
