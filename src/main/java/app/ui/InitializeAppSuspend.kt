/*
 * Asks Play services whether the barcode-scanner module is available, suspends until an answer
 * arrives, and passes the Boolean to the view model inside a ReviewFlagMapper. The continuation is
 * handed to separate success, failure and cancel listeners that run on the main thread.
 */
package app.ui

import android.app.Application
import app.core.SuccessListenerAdapter
import app.task.ResumeOnCancel
import app.task.ResumeOnFailure
import app.task.ResumeOnSuccess
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Spustí dotaz přes klienta služby, počká na jeho výsledek (Boolean) a předá ho view modelu.
 * Když dotaz vyhodí výjimku, pokračuje se s `false`.
 */
internal class InitializeAppSuspend(private val viewModel: StudyViewModel) {
    suspend operator fun invoke() {
        // This cast runs outside the try, so a non-Application context throws instead of yielding
        // false.
        val app = viewModel.container.scanner.context as Application
        val ready = suspendCancellableCoroutine<Boolean> { cont ->
            try {
                val task = ModuleInstall.getClient(app)
                    .areModulesAvailable(GmsBarcodeScanning.getClient(app))
                val executor = TaskExecutors.MAIN_THREAD
                task.addOnSuccessListener(executor, SuccessListenerAdapter(1, ResumeOnSuccess(cont, 0)))
                task.addOnFailureListener(executor, ResumeOnFailure(cont))
                task.addOnCanceledListener(executor, ResumeOnCancel(cont))
            } catch (e: Throwable) {
                // The check keeps a continuation that is already resumed or cancelled from being
                // resumed again.
                if (cont.isActive) {
                    cont.resume(false)
                }
            }
        }
        viewModel.updateStudySession(ReviewFlagMapper(2, ready))
    }
}
