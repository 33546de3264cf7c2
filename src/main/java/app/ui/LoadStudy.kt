package app.ui

import app.auth.AuthForm

/** Signs in, or registers, with the email and password of [request] through [store]. */
suspend fun loadStudy(store: QueryViewModel, request: AuthForm) {
    // The store both runs the task and is handed to it.
    store.refresh(DispatchTask(29, request, store)::invoke)
}
