package app.di

import android.net.Uri
import app.files.ContentResolverHelper
import app.ui.PhotoPickerFunction
import app.ui.StudyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun importPickedFiles(viewModel: StudyViewModel, uris: List<Uri>, resolver: ContentResolverHelper) {
    // Stream reads and queries run on IO. The picked files join the photo list through its checks.
    val picked = withContext(Dispatchers.IO) { loadFileInfos(uris, resolver) }
    viewModel.updateStudentList(PhotoPickerFunction(0, picked))
}
