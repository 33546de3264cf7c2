package app.share

/** Something the user sends out through the system share sheet: its text, a subtitle and a stable key. */
data class ShareItem(
    val type: ShareItemType,
    val text: String,
    val subtitle: String,
    val key: String,
)
