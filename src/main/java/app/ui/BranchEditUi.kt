package app.ui

import app.sync.Preview

/**
 * UI state of the subject/unit editing dialog — the [prefix] is under
 * edit; [kind] (subject vs unit naming) is derived from its depth.
 */
data class BranchEditUi(
    val prefix: List<String>,
    val name: String,
    val preview: Preview,
    val merging: Boolean,
    val confirmDelete: Boolean,
    val error: String?,
) {
    /** Depth of [prefix] tells subject from unit naming. */
    val kind: String get() = if (prefix.size <= 2) "subject" else "unit"

    // The save action reads the kind as a call.
    fun kind(): String = kind

    // The dialog reads the edited branch's path under this name.
    val path: List<String> get() = prefix
}
