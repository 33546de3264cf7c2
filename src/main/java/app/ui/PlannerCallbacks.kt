package app.ui

/**
 * User-action handlers for the study planner, grouped into a single value.
 */
data class PlannerCallbacks(
    val onOpen: () -> Unit,
    val onClose: () -> Unit,
    val onShiftWeek: (Int) -> Unit,
    val onThisWeek: () -> Unit,
    val onRun: (examIndex: Int) -> Unit,
    val onToggleDone: (examIndex: Int) -> Unit,
    val onRemove: (examIndex: Int) -> Unit,
    val onOpenBuild: () -> Unit,
    val onCloseBuild: () -> Unit,
    val onToggleBuildDay: (Int) -> Unit,
    val onSetBuildMinutes: (Int) -> Unit,
    val onConfirmBuild: () -> Unit,
    val onOpenAdd: () -> Unit,
    val onCloseAdd: () -> Unit,
    val onSetAddDate: (String) -> Unit,
    val onSetAddChapter: (String?) -> Unit,
    val onConfirmAdd: (examIndex: Int) -> Unit,
    val onDismissNotice: () -> Unit,
)
