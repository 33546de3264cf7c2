package app.di

import android.net.Uri
import app.files.ContentResolverHelper
import app.ui.StudyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun importPickedFiles(viewModel: StudyViewModel, uris: List<Uri>, resolver: ContentResolverHelper) {
    // Stream reads and queries run on IO. The result replaces the photo list, even when it is
    // empty.
    val picked = withContext(Dispatchers.IO) { loadFileInfos(uris, resolver) }
    viewModel.updateStudentList { copy(photos = picked) }
}
