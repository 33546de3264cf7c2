package app.ui

/** Submits the pasted text held by [state]. */
suspend fun updateTitle(viewModel: StudyViewModel, state: PairUi) {
    // Only the pasted text is used; nothing else in state is read.
    viewModel.submitSelection(state.pasted)
}
