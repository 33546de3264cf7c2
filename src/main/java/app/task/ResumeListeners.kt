package app.task

import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes the code-scanner check with whether the phone has the scanner module (kind 0). */
class ResumeOnSuccess(
    private val cont: CancellableContinuation<Boolean>,
    val kind: Int,
) : (ModuleAvailabilityResponse) -> Unit {
    override fun invoke(response: ModuleAvailabilityResponse) = cont.resume(response.areModulesAvailable())
}

/** Resumes the code-scanner check with false when the check fails. */
class ResumeOnFailure(private val cont: CancellableContinuation<Boolean>) : OnFailureListener {
    override fun onFailure(e: Exception) = cont.resume(false)
}

/** Resumes the code-scanner check with false when the check is cancelled. */
class ResumeOnCancel(private val cont: CancellableContinuation<Boolean>) : OnCanceledListener {
    override fun onCanceled() = cont.resume(false)
}
