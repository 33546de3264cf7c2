package app.ui

import app.actions.LoadResult
import app.actions.Loaded
import app.quiz.parse.StudyState

/** Fetches the study document: GET /api/sync/state through [SyncStateRequestJob]. */
internal suspend fun FetchChapterBlock(viewModel: StudyViewModel): LoadResult =
    runJob(SyncStateRequestJob(viewModel, null))

/** Parses a fetched study document. */
internal fun ParseChapterBlock(loaded: Loaded): StudyState = StudyViewModel.parse(loaded.document)
