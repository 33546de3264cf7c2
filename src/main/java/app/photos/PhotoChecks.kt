package app.photos

import app.importer.ImportPhoto

/** The names the photo checks' messages give a picked photo. */
object PhotoChecks {
    /** The photo's file name, or a plain word when the picker gave none. */
    fun label(photo: ImportPhoto): String = photo.displayName.ifBlank { "This file" }
}
