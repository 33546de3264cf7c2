package app.util

import android.app.Activity
import android.content.Context
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import app.export.ExportDocument

/** Prints [document] once its page has loaded in the web view, through the system print dialog. */
class WebClient(private val activity: Activity, private val document: ExportDocument) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        val printer = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        printer.print(document.name, view.createPrintDocumentAdapter(document.name), null)
    }
}
