// The start command's runner: it starts the stand-in server, points the app's HTTP client at it,
// starts MainActivity under Robolectric, prints the current screen's text and writes a PNG of it.
// Where Robolectric's native graphics don't load, it starts the app again without them, prints the
// text and says that it wrote no PNG.
// Run it with: mvn -q test -Dtest=StartApp   (the screen goes to target/screen.png)
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import java.util.Properties
import online.syvivik.app.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.junit.runner.Runner
import org.junit.runner.notification.Failure
import org.junit.runner.notification.RunListener
import org.junit.runner.notification.RunNotifier
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry

/** Starts the app as a user would find it and shows its first screen. */
@RunWith(NativeOrPlainGraphics::class)
class StartApp {
    @get:Rule(order = 0)
    val host = AppHost()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        rule.waitForIdle()
        println("== The app's current screen ==")
        screenText(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println(it) }
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) != GraphicsMode.Mode.NATIVE) {
            return println("== No PNG written: native graphics don't load on this machine")
        }
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Screenshot: ${file.absolutePath} (${view.width}x${view.height})")
    }

    // The texts, field contents and labels of the screen, top to bottom.
    private fun screenText(node: SemanticsNode): List<String> {
        val own = listOfNotNull(
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" },
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "($it)" },
        )
        return own + node.children.flatMap { screenText(it) }
    }
}

/** Runs StartApp with Robolectric's native graphics, for the PNG; if that run fails, again with its plain graphics. */
// Native graphics don't load on every machine (on Arm, with the pinned runtime); the plain ones run
// wherever the tests run, and draw nothing.
class NativeOrPlainGraphics(private val test: Class<*>) : Runner() {
    private val native = robolectric(GraphicsMode.Mode.NATIVE)

    override fun getDescription(): Description = native.description

    override fun run(notifier: RunNotifier) {
        // The native run's events are held until it is known to have passed.
        val held = ArrayList<(RunNotifier) -> Unit>()
        var failure: Failure? = null
        native.run(RunNotifier().apply {
            addListener(object : RunListener() {
                override fun testStarted(description: Description) { held += { it.fireTestStarted(description) } }
                override fun testFinished(description: Description) { held += { it.fireTestFinished(description) } }
                override fun testFailure(f: Failure) { failure = f }
            })
        })
        val failed = failure ?: return held.forEach { it(notifier) }
        println("== The start with native graphics failed (${failed.exception}); starting again without them")
        robolectric(GraphicsMode.Mode.LEGACY).run(notifier)
    }

    /** Robolectric's runner for StartApp with [graphics]; the class names no graphics mode, so the setting is Robolectric's default. */
    private fun robolectric(graphics: GraphicsMode.Mode): Runner =
        Robolectric(test, (System.getProperties().clone() as Properties).apply { setProperty("robolectric.graphicsMode", graphics.name) })

    /** Robolectric's runner reading its settings from [properties] rather than from the system's. */
    private class Robolectric(test: Class<*>, properties: Properties) :
        RobolectricTestRunner(test, defaultInjector().bind(Properties::class.java, properties).build())
}
