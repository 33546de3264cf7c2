package app.ui

import app.auth.AuthForm
import kotlinx.coroutines.CoroutineScope

/** Coroutine body of the password form's submit: signs in or registers with [form]. */
class SubmitQueryJob(private val viewModel: QueryViewModel, private val form: AuthForm) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        loadStudy(viewModel, form)
    }
}
