/*
 * Builds an AndroidContentType holding one hint string, and turns a content type's collection
 * field back into a string array.
 */
package app.ui2

import androidx.compose.ui.autofill.AndroidContentType

fun contentTypeOf(value: String): AndroidContentType = AndroidContentType(setOf(value))

fun autofillHints(contentType: Z.k_2): Array<String> =
    ((contentType as AndroidContentType).b as Collection<String>).toTypedArray()
