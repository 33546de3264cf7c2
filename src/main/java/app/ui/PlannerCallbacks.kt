package app.ui

/**
 * User-action handlers for the study planner, grouped into a single value.
 */
data class PlannerCallbacks(
    val onOpen: () -> Unit,
    val onClose: () -> Unit,
    // The Java week buttons read these fields directly.
    @JvmField
    val onShiftWeek: (Long) -> Unit,
    val onThisWeek: () -> Unit,
    @JvmField
    val onRun: (sessionId: String) -> Unit,
    @JvmField
    val onToggleDone: (sessionId: String) -> Unit,
    @JvmField
    val onRemove: (sessionId: String) -> Unit,
    val onOpenBuild: () -> Unit,
    val onCloseBuild: () -> Unit,
    val onToggleBuildDay: (Int) -> Unit,
    val onSetBuildMinutes: (Int) -> Unit,
    val onConfirmBuild: () -> Unit,
    val onOpenAdd: () -> Unit,
    val onCloseAdd: () -> Unit,
    val onSetAddDate: (String) -> Unit,
    val onSetAddChapter: (chapterIndex: Int) -> Unit,
    val onConfirmAdd: (activity: app.plan.ActivityType) -> Unit,
    val onDismissNotice: () -> Unit,
    // The Java planner buttons (HostOffsetAction, OffsetIntAction) read these by these names.
    @JvmField
    val onMinutesPerDayChange: (Int) -> Unit = onSetBuildMinutes,
    @JvmField
    val onSelect: (Int) -> Unit = onSetAddChapter,
    @JvmField
    val onToggle: (Int) -> Unit = onToggleBuildDay,
)
