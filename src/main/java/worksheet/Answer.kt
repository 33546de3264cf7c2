package worksheet

/** A worksheet item that carries an answer for the answer key. */
interface Answer {
    /** The answer text shown in the key. */
    fun answer(): String
}
