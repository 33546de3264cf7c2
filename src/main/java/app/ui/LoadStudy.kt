package app.ui

import app.study.StudyRequest

/** Refreshes [store] with the study document described by [request]. */
suspend fun loadStudy(store: QueryViewModel, request: StudyRequest) {
    // The store both runs the task and is handed to it.
    store.refresh(DispatchTask(29, request, store))
}
