/*
 * Immutable class-edit screen state; any change makes a new value with copy.
 */
package app.ui

import app.preview.ClassPreview

data class ClassEditUi(
    val name: String,
    val preview: ClassPreview,
    val merging: Boolean,
    val confirmDelete: Boolean,
    val error: String?,
)
