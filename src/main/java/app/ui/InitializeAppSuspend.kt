package app.ui

import android.app.Application
import app.core.SuccessListenerAdapter
import app.task.ResumeOnCancel
import app.task.ResumeOnFailure
import app.task.ResumeOnSuccess
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Spustí dotaz přes klienta služby, počká na jeho výsledek (Boolean) a předá ho view modelu.
 * Když dotaz vyhodí výjimku, pokračuje se s `false`.
 */
internal class InitializeAppSuspend(private val viewModel: StudyViewModel) {
    suspend operator fun invoke() {
        val app = viewModel.dependencies.appHolder.application as Application
        val ready = suspendCancellableCoroutine<Boolean> { cont ->
            try {
                val task = I2.g_2(app, null, I2.g_2.k, B2.b_2.a, B2.f_2.c)
                    .c(x3.b_2(app, w3.a_2(0, false)))
                val executor = g3.h.a
                // The success, failure and cancel listeners all receive the same continuation and
                // run on the same executor.
                task.c(executor, SuccessListenerAdapter(1, ResumeOnSuccess(cont, 0)))
                task.b(executor, ResumeOnFailure(cont))
                task.a(executor, ResumeOnCancel(cont))
            } catch (e: Throwable) {
                // Checking isActive avoids resuming twice if a listener already resumed before the
                // exception was thrown.
                if (cont.isActive) {
                    cont.resume(false)
                }
            }
        }
        // Reached only after the continuation resumes, with either the task result or false.
        viewModel.updateStudySession(ReviewFlagMapper(2, ready))
    }
}
