/*
 * Bundles the import sheet's click and text handlers into one value. remove turns a photo into its
 * ref for onRemovePhoto.
 */
package app.ui

import app.callbacks.ClickAction
import app.importer.ImportPhoto

data class ImportCallbacks(
    val onOpen: ClickAction,
    val onClose: ClickAction,
    val onText: Function1<String, Unit>,
    val onClass: Function1<String, Unit>,
    val onSubject: Function1<String, Unit>,
    val onToggleKinds: ClickAction,
    val onToggleKind: Function1<String, Unit>,
    val onToggleAllKinds: ClickAction,
    val onPickPhotos: ClickAction,
    val onRemovePhoto: Function1<String, Unit>,
    val onSend: ClickAction,
) {
    /** Removes [photo] from the sheet (the photo row's Remove). */
    fun remove(photo: ImportPhoto) = onRemovePhoto(photo.ref)
}
