package online.syvivik.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.di.AppContainer
import app.di.AppRoot
import app.ui.ClickAction

/** The launcher activity: builds the app's container and shows its root. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = AppContainer(application as SyviVikApp)
        setContent { AppRoot(container, this) }
    }

    /** The sign-in screen's link: opens the account's password page in the browser (a toast when none). */
    fun openPrivacyPolicy(container: AppContainer) {
        ClickAction(2, this, container).invoke()
    }
}
