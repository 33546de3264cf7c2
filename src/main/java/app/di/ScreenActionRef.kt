/*
 * Packages one screen action as a no-argument function, selected by kind. For kinds 0 to 6 the
 * receiver is cast to StudyViewModel; for any other kind it is cast to View. A receiver of the
 * wrong type throws ClassCastException when invoked. Each call reads the view model's current
 * state at that moment, and returns the action's result, Unit, or a content-capture session
 * wrapper or null.
 */
package app.di

import android.os.Build
import android.view.View
import android.view.contentcapture.ContentCaptureSession
import app.actions.MarkUsed
import app.ui2.TitleUtil.titleFromText
import app.ui.ImportSheet
import app.ui.StudyViewModel
import androidx.compose.ui.platform.coreshims.ContentCaptureSessionCompat
import androidx.compose.ui.platform.coreshims.ViewCompatShims

// kind: 0=openLecture, 1=closeLecture, 2=pauseDictation, 3=flip, 4=newLecture, 5=lectureToContent,
//   6=openPair, else (7)=content capture session of a view
class ScreenActionRef(val kind: Int, private val receiver: Any) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (receiver as StudyViewModel).openLecture()
        1 -> (receiver as StudyViewModel).closeLecture()
        2 -> {
            val vm = receiver as StudyViewModel
            // Pausing does anything only while a lecture is recording; otherwise the call does
            // nothing and returns Unit.
            if (vm.uiState.value.lecture?.recording == true) {
                // Elapsed time is recorded first, before speech is stopped. After that the state
                // is marked paused, the listen job is cancelled and cleared, and the lecture is
                // saved.
                vm.recordElapsedTime()
                val speech = vm.container.speechController
                speech.active = false
                speech.refresh()
                speech.engine?.stop()
                vm.updateSpeechState { copy(live = false, paused = true) }
                vm.listenJob?.cancel(); vm.listenJob = null
                vm.saveLecture(background = true)
            }
            Unit
        }
        3 -> { val state = (receiver as StudyViewModel).uiState
            val value = state.value
            val session = state.value.session
            // If there is no session, session?.copy gives null and the state keeps a null session.
            state.value = value.copy(session = session?.copy(revealed = !session.revealed))
            Unit }
        4 -> { val vm = receiver as StudyViewModel
            vm.stopLiveLecture(); vm.updateSpeechState { copy(error = null) } }
        5 -> {
            val vm = receiver as StudyViewModel
            val state = vm.uiState
            val lecture = state.value.lecture
            if (lecture != null) {
                // The transcript is trimmed before the check, so 30 characters of speech padded
                // with spaces still gets the error message.
                if (lecture.transcript.trim().length >= 40) {
                    vm.saveLecture(background = true)
                    state.value.lecture?.editingId?.let {
                        vm.appendEvent(MarkUsed(id = it, timestamp = System.currentTimeMillis()))
                    }
                    // The state is read again after saving and after the event is appended, so the
                    // sheet is built on the latest state.
                    val s = state.value
                    val title = lecture.title.trim().ifEmpty { titleFromText(lecture.transcript) }
                    val classNames = StudyViewModel.chapterTitles(s)
                    state.value = s.copy(
                        importSheet = ImportSheet(
                            text = if (title.isEmpty()) lecture.transcript else "$title\n\n${lecture.transcript}",
                            className = lecture.className, subjectHint = lecture.subject,
                            classes = classNames))
                } else vm.updateSpeechState { copy(error = "Nothing worth importing yet - speak a little more.") }
            }
            Unit
        }
        6 -> (receiver as StudyViewModel).openPair()
        else -> {
            val view = receiver as View
            val sdk = Build.VERSION.SDK_INT
            // On SDK 30 and later the view is first marked important for content capture. The
            // session exists only on SDK 29 and later, and a missing session returns null.
            if (sdk >= 30) ViewCompatShims.setImportantForContentCapture(view, ViewCompatShims.IMPORTANT_FOR_CONTENT_CAPTURE_YES)
            val session: ContentCaptureSession? = if (sdk >= 29) view.contentCaptureSession else null
            if (session != null) ContentCaptureSessionCompat.toContentCaptureSessionCompat(session, view) else null
        }
    }
}
