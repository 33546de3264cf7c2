// A stand-in for the ML Kit code scanner, a device service (it opens the camera through Google Play
// services). Under Robolectric this shadow hands the app a scanner that "reads" the code the run
// puts in front of the camera (CodeScanner.code); with none, the scan is cancelled. Whether the phone
// has the scanner module at all (ModuleInstall's check) is CodeScanner.installed.
package google

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.OptionalModuleApi
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.common.moduleinstall.InstallStatusListener
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.android.gms.common.moduleinstall.ModuleInstallClient
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** What the camera sees, as a run sets it; null cancels the scan. [installed] false: the phone lacks the scanner. */
object CodeScanner {
    var code: String? = null
    var installed = true
}

/** Robolectric shadow of ModuleInstall whose client answers the availability check from [CodeScanner.installed]. */
@Implements(ModuleInstall::class)
class ShadowModuleInstall {
    companion object {
        @JvmStatic
        @Implementation
        fun getClient(context: Context): ModuleInstallClient = StandInModules
    }

    // Only the availability check is asked for; the rest would install or release modules.
    private object StandInModules : ModuleInstallClient {
        override fun areModulesAvailable(vararg apis: OptionalModuleApi): Task<ModuleAvailabilityResponse> {
            val status = if (CodeScanner.installed) {
                ModuleAvailabilityResponse.AvailabilityStatus.STATUS_ALREADY_AVAILABLE
            } else {
                ModuleAvailabilityResponse.AvailabilityStatus.STATUS_READY_TO_DOWNLOAD
            }
            return Tasks.forResult(ModuleAvailabilityResponse(CodeScanner.installed, status))
        }

        override fun deferredInstall(vararg apis: OptionalModuleApi): Task<Void> = unused()
        override fun getInstallModulesIntent(vararg apis: OptionalModuleApi): Task<ModuleInstallIntentResponse> = unused()
        override fun installModules(request: ModuleInstallRequest): Task<ModuleInstallResponse> = unused()
        override fun releaseModules(vararg apis: OptionalModuleApi): Task<Void> = unused()
        override fun unregisterListener(listener: InstallStatusListener): Task<Boolean> = unused()
        override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = unused()

        private fun unused(): Nothing = throw UnsupportedOperationException("the app only checks availability")
    }
}

/** Robolectric shadow of GmsBarcodeScanning that scans [CodeScanner.code]. */
@Implements(GmsBarcodeScanning::class)
class ShadowGmsBarcodeScanning {
    companion object {
        @JvmStatic
        @Implementation
        fun getClient(context: Context, options: GmsBarcodeScannerOptions): GmsBarcodeScanner = StandInScanner

        @JvmStatic
        @Implementation
        fun getClient(context: Context): GmsBarcodeScanner = StandInScanner
    }

    private object StandInScanner : GmsBarcodeScanner {
        override fun startScan(): Task<Barcode> {
            val code = CodeScanner.code ?: return Tasks.forCanceled()
            return Tasks.forResult(Barcode(QrCode(code)))
        }

        override fun getOptionalFeatures(): Array<Feature> = emptyArray()
    }

    // A QR code carrying [text].
    private class QrCode(private val text: String) : BarcodeSource {
        override fun getFormat() = Barcode.FORMAT_QR_CODE
        override fun getValueType() = Barcode.TYPE_TEXT
        override fun getBoundingBox(): Rect? = null
        override fun getCalendarEvent(): Barcode.CalendarEvent? = null
        override fun getContactInfo(): Barcode.ContactInfo? = null
        override fun getDriverLicense(): Barcode.DriverLicense? = null
        override fun getEmail(): Barcode.Email? = null
        override fun getGeoPoint(): Barcode.GeoPoint? = null
        override fun getPhone(): Barcode.Phone? = null
        override fun getSms(): Barcode.Sms? = null
        override fun getUrl(): Barcode.UrlBookmark? = null
        override fun getWifi(): Barcode.WiFi? = null
        override fun getDisplayValue() = text
        override fun getRawValue() = text
        override fun getRawBytes() = text.toByteArray()
        override fun getCornerPoints(): Array<Point>? = null
    }
}
