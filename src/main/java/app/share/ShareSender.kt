package app.share

import android.content.Context
import android.content.Intent

/** Hands [item] to the system share sheet: its text, with its subtitle as the subject. */
fun Context.shareItem(item: ShareItem) {
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, item.subtitle)
        .putExtra(Intent.EXTRA_TEXT, item.text)
    startActivity(Intent.createChooser(send, item.subtitle))
}
