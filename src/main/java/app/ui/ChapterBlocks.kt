package app.ui

import app.actions.LoadResult

/** Fetches the study document: GET /api/sync/state through [SyncStateRequestJob]. */
internal suspend fun FetchChapterBlock(viewModel: StudyViewModel): LoadResult =
    runJob(SyncStateRequestJob(viewModel, null))
