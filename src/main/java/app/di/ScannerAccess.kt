package app.di

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes

/** What the code scanner needs from the app: its context, and the words for a scan that failed. */
class ScannerAccess(val context: Context) {
    /** Why a scan failed, in words for the send-to-screen panel. */
    fun errorMessage(error: Throwable): String = when {
        error is ApiException && error.statusCode == CommonStatusCodes.NETWORK_ERROR ->
            "The scanner needs a connection the first time. Connect, or paste the link instead."
        else -> "The scanner couldn't start on this phone. Paste the link under the code instead."
    }
}
