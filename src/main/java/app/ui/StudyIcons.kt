package app.ui

import androidx.compose.runtime.Composable

/** Icons of the study rows: the title row's action button shows the edit pencil. */
object StudyIcons {
    /** The pencil of an edit action. */
    val actionIcon: @Composable () -> Unit = LabelContent.editIcon
}
