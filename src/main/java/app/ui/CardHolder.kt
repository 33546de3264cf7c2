/*
 * Wraps one StudyCard as a CardContainer whose equality, hash code and text come from that card
 * alone.
 */
package app.ui

import app.study.model.StudyCard

/** Wraps a single card. */
internal class CardHolder(val card: StudyCard) : CardContainer {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardHolder) return false
        return card == other.card
    }

    override fun hashCode(): Int = card.hashCode()

    override fun toString(): String = "Card(card=$card)"
}
