// Joins the app to the stand-ins on this machine: the stand-in server and the setting that points
// the app's HTTP client at it. Used by the start command and the tests.
package start

import android.content.Context
import androidx.compose.runtime.snapshots.Snapshot
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import net.vellenor.ServerAddress
import org.junit.rules.ExternalResource
import server.AppServer

/** A JUnit rule that runs a stand-in server for the app; order it before the activity's rule. */
class AppHost : ExternalResource() {
    val server = AppServer()

    // Compose sends the global snapshot's changes from a dispatcher bound once per run to the main
    // looper; when Robolectric clears the looper between tests while that dispatcher has a task
    // posted, it never posts again, and a state written outside composition (a click that opens a
    // dialog) is never applied, so Compose never goes idle. The tests' idle checks apply it instead.
    private val applyChanges = object : IdlingResource {
        override fun getName() = "snapshot changes"
        override fun isIdleNow(): Boolean {
            Snapshot.sendApplyNotifications()
            return true
        }
        override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {}
    }

    override fun before() {
        IdlingRegistry.getInstance().register(applyChanges)
        server.start()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The same preferences file the app's container keeps its session in.
        context.getSharedPreferences("session", Context.MODE_PRIVATE).edit()
            .putString(ServerAddress.KEY, server.baseUrl)
            .commit()
    }

    override fun after() {
        IdlingRegistry.getInstance().unregister(applyChanges)
        server.stop()
    }
}
