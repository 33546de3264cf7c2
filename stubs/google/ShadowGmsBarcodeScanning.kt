// A stand-in for the ML Kit code scanner, a device service (it opens the camera through Google Play
// services). Under Robolectric this shadow hands the app a scanner that "reads" the code the run
// puts in front of the camera (CodeScanner.code); with none, the scan is cancelled.
package google

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import com.google.android.gms.common.Feature
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** What the camera sees, as a run sets it; null cancels the scan. */
object CodeScanner {
    var code: String? = null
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
