// A stand-in for printing, a device service (the system print dialog and its printers). Under
// Robolectric the web view finishes loading the page it is given, as a real one would, and the print
// manager receives the job: the run reads what was handed to printing in Printing.jobs.
package google

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/** The print jobs of the run: each job's name and the page its web view had loaded. */
object Printing {
    val jobs = ArrayList<Pair<String, String>>()
    internal var lastPage: String? = null
}

/** Robolectric shadow of WebView: a page loaded from data finishes loading and can be printed. */
@Implements(WebView::class)
class ShadowPrintingWebView : ShadowWebView() {
    @RealObject private lateinit var view: WebView

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        Printing.lastPage = data
        webViewClient?.onPageFinished(view, baseUrl)
    }

    @Implementation
    fun createPrintDocumentAdapter(documentName: String): PrintDocumentAdapter = object : PrintDocumentAdapter() {
        override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?, callback: LayoutResultCallback?, extras: Bundle?) {}
        override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor?, cancel: CancellationSignal?, callback: WriteResultCallback?) {}
    }
}

/** Robolectric shadow of PrintManager: a print job is recorded with the page being printed. */
@Implements(PrintManager::class)
class ShadowPrintManager {
    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        Printing.jobs.add(printJobName to Printing.lastPage.orEmpty())
        return null
    }
}
