/*
 * Opens the code scanner for QR codes with auto-zoom and suspends until it reports back. A scanned
 * raw value is submitted as a selection. A failure's message goes into the study session's error,
 * and a cancel does nothing.
 */
package app.ui

import android.app.Application
import app.study.flow.Action
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun StudyViewModel.requestToken() {
    val notifier = container.scanner
    val token = suspendCancellableCoroutine<Action> { continuation ->
        val options = GmsBarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .enableAutoZoom()
            .build()
        try {
            // If the context is not an Application, the cast throws. The catch below then reports
            // it as Failed.
            val application = notifier.context as Application
            val task = GmsBarcodeScanning.getClient(application, options).startScan()
            // A barcode with no raw value is submitted as an empty string.
            task.addOnSuccessListener { barcode ->
                continuation.resume(Action.Scanned(barcode.rawValue.orEmpty()))
            }
            task.addOnCanceledListener { continuation.resume(Action.None) }
            task.addOnFailureListener { e ->
                continuation.resume(Action.Failed(notifier.errorMessage(e)))
            }
        } catch (e: Throwable) {
            // Resuming a continuation that has already finished throws, so the failure is reported
            // only while it is still active.
            if (continuation.isActive) {
                continuation.resume(Action.Failed(notifier.errorMessage(e)))
            }
        }
    }
    when (token) {
        Action.None -> Unit
        is Action.Failed -> updateStudySession({ session -> session.copy(error = token.message) })
        is Action.Scanned -> submitSelection(token.code)
    }
}
