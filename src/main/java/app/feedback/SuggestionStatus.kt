package app.feedback

/** Where an idea on the suggestion board stands, with its wire value and label. */
public enum class SuggestionStatus(val wire: String, val label: String) {
    NEW("new", "New"),
    PLANNED("planned", "Planned"),
    SHIPPED("shipped", "Shipped"),
}
