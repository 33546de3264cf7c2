/*
 * A named plain-text field in the import form payload.
 */
package app.importer

data class TextPart(val name: String, val value: String) : ImportPart {
    override fun toString(): String = "Text(name=$name, value=$value)"
}
