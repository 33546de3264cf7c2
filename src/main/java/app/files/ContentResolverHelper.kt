package app.files

import android.content.ContentResolver

/** The content resolver the picked documents are read through. */
class ContentResolverHelper(val contentResolver: ContentResolver)
