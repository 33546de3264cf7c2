// Joins the app to the stand-ins on this machine: the stand-in server and the setting that points
// the app's HTTP client at it. Used by the start command and the tests.
package start

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import net.vellenor.ServerAddress
import org.junit.rules.ExternalResource
import server.AppServer

/** A JUnit rule that runs a stand-in server for the app; order it before the activity's rule. */
class AppHost : ExternalResource() {
    val server = AppServer()

    override fun before() {
        server.start()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The same preferences file the app's container keeps its session in.
        context.getSharedPreferences("session", Context.MODE_PRIVATE).edit()
            .putString(ServerAddress.KEY, server.baseUrl)
            .commit()
    }

    override fun after() {
        server.stop()
    }
}
