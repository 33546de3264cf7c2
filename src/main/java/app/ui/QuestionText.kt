/*
 * Holds a question's text with value equality: two instances are equal exactly when their text
 * strings match. toString renders the value as Asked(text=…).
 */
package app.ui

/**
 * A question that was asked, holding its text.
 */
class QuestionText(public val text: String) : Emitter {
    public override fun equals(other: Any?): Boolean { if (this === other) return true; if (other !is QuestionText) return false
        if (!(text == other.text)) return false; return true }
    public override fun hashCode(): Int = text.hashCode()
    public override fun toString(): String = "Asked(text=${text})"
}
