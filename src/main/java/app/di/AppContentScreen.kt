/*
 * Chooses between the sign-in screen and the signed-in study content, driven by the auth state of
 * a QueryViewModel. When the state is SignedIn, it creates a StudyViewModel for that user and
 * connects sign-out, back handling and the photo and document pickers to it. It then draws
 * ContentScreen inside a theme taken from the user's settings. In any other auth state it shows
 * the auth screen, whose callbacks all go into the QueryViewModel.
 */
package app.di

import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth.SignedIn
import app.core.StudyViewModelFactory
import app.ui2.showAuthScreen
import app.factory.AuthViewModelFactory
import app.files.ContentResolverHelper
import app.settings.ThemeMode
import app.ui.QueryViewModel
import app.ui.ContentScreen
import app.ui.StudyViewModel
import app.ui.theme.AppTheme
import kotlinx.coroutines.launch
import online.syvivik.app.MainActivity

@Composable
fun AppRoot(container: AppContainer, activity: MainActivity) {
    // This outer AppTheme uses its default mode; the signed-in branch nests a second AppTheme that
    // uses the user's chosen mode.
    AppTheme {
        AppContent(container, activity)
    }
}

@Composable
fun AppContent(container: AppContainer, activity: MainActivity) {
    val vm: QueryViewModel = viewModel(factory = AuthViewModelFactory(container))
    val _st0 = vm.authState.collectAsState()
    val form = vm.form.collectAsState()
    // collectAsState recomposes this function whenever authState changes, so signing in or out
    // switches the branch below.
    val state = _st0.value
    if (state is SignedIn) {
        // The key includes the user id, so a different signed-in user gets a fresh StudyViewModel
        // instead of reusing one stored under the same owner.
        val studyVm: StudyViewModel = viewModel(
            key = "content-" + state.user.id,
            factory = StudyViewModelFactory(container),
        )
        val uiState = studyVm.state.collectAsState()
        val signedOut = studyVm.signedOut.collectAsState()
        // Keyed on the flag's value, the effect reruns only when it changes, so vm.signOut runs
        // once per switch to true rather than on every recomposition.
        LaunchedEffect(signedOut.value) {
            if (signedOut.value) vm.signOut()
        }
        // Back presses are captured only while canGoBack is true; otherwise the system handles
        // them.
        BackHandler(uiState.value.canGoBack()) { studyVm.goBack() }
        val resolver = remember { ContentResolverHelper(activity.contentResolver) }
        val scope = rememberCoroutineScope()
        // the multi-select photo picker needs a limit of at least 2
        val maxItems = remember {
            // On SDK 33 and later, a platform limit of 100 gives min(20, 100) = 20 and a limit of
            // 1 is raised to 2; older SDKs keep 20.
            var limit = 20
            if (Build.VERSION.SDK_INT >= 33) {
                limit = minOf(20, MediaStore.getPickImagesMaxLimit())
            }
            if (limit >= 2) limit else 2
        }
        val photoPicker = rememberLauncherForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia(maxItems)
        ) { uris ->
            scope.launch { importPickedFiles(studyVm, uris, resolver) }
        }
        val documentPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { result ->
            studyVm.importDocuments(result)
        }
        val onExit = { activity.finish() }
        // A theme key that fromKey does not recognise falls back to LIGHT.
        val themeMode = ThemeMode.fromKey(uiState.value.settings.theme) ?: ThemeMode.LIGHT
        AppTheme(themeMode) {
            ContentScreen(container, studyVm, vm, onExit, documentPicker, state, photoPicker, activity, uiState)
        }
    } else {
        showAuthScreen(
            state,
            form.value,
            { vm.signInWithGoogle(activity) },
            vm::setEmail,
            vm::setPassword,
            vm::setName,
            vm::setAgeGate,
            vm::setMode,
            vm::submitPassword,
            { activity.openPrivacyPolicy(container) },
        )
    }
}
