/*
 * Draws one navigation icon in a single colour onto a Compose DrawScope when called as a function.
 * The caller passes the DrawScope as the only argument, and invoke works out a scale factor from
 * the smaller side of the drawing area. It then scales the canvas about the top-left corner, so
 * every coordinate below lives in a 24 by 24 box. The icon key picks one of six shapes. Most
 * shapes are outlines that share one rounded stroke, while the chat dots and the sparkle circles
 * are filled.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import app.ui2.ScreenLayouts
import app.ui.NavIcon as ImageKey
import kotlin.math.cos
import kotlin.math.sin

/**
 * The ring icons, drawn as vector shapes directly onto the canvas in a single
 * colour.
 *
 * Everything is described on a 24-unit box mapped onto whatever the DrawScope
 * gives us, so the shapes hold their proportions at any ring size.
 */
internal class IconPainter(
    private val icon: ImageKey,
    private val color: Color,
) : Function1<Any, Any> {

    /**
     * The parameter is Any only because of Function1<Any, Any>. It must really be a DrawScope,
     * because the cast throws ClassCastException for anything else.
     */
    override fun invoke(drawScope: Any): Any {
        val scope = drawScope as DrawScope
        // The smaller side is used so the icon fits areas that are not square: a 48 by 36 area
        // gives unit 1.5, so the 24-unit box becomes 36 pixels square, anchored top-left.
        val unit = scope.size.minDimension / 24f
        // This width is in icon units and is scaled like everything else, so at unit 2 the line is
        // 3.8 pixels wide.
        val round = Stroke(width = 1.9f, cap = StrokeCap.Round, join = StrokeJoin.Round)

        // The block's receiver is this same scope, so the scope.draw calls below are scaled as
        // well. The pivot at the origin keeps (0,0) at the top-left corner.
        scope.scale(scale = unit, pivot = Offset.Zero) {
            when (icon) {
                ImageKey.Screen -> {
                    // Rounded screen on a stand.
                    val bubble = Path()
                    // The rectangle spans x 3 to 21 and y 4 to 15.5, and each cubic rounds a
                    // corner with radius 2.
                    bubble.moveTo(5f, 4f)
                    bubble.lineTo(19f, 4f)
                    bubble.cubicTo(20.1f, 4f, 21f, 4.9f, 21f, 6f)
                    bubble.lineTo(21f, 13.5f)
                    bubble.cubicTo(21f, 14.6f, 20.1f, 15.5f, 19f, 15.5f)
                    bubble.lineTo(5f, 15.5f)
                    bubble.cubicTo(3.9f, 15.5f, 3f, 14.6f, 3f, 13.5f)
                    bubble.lineTo(3f, 6f)
                    bubble.cubicTo(3f, 4.9f, 3.9f, 4f, 5f, 4f)
                    bubble.close()
                    // A moveTo after close starts open subpaths: a neck down to y 19.2 and a base
                    // bar 7.6 units wide, which are stroked and never filled.
                    bubble.moveTo(12f, 15.5f)
                    bubble.lineTo(12f, 19.2f)
                    bubble.moveTo(8.2f, 19.2f)
                    bubble.lineTo(15.8f, 19.2f)
                    scope.drawPath(bubble, color, style = round)
                }

                ImageKey.Chat -> {
                    // Speech bubble with a tail and three filled dots.
                    val balloon = Path()
                    balloon.moveTo(7.5f, 4f)
                    balloon.lineTo(16.5f, 4f)
                    balloon.cubicTo(18.7f, 4f, 20.5f, 5.8f, 20.5f, 8f)
                    balloon.lineTo(20.5f, 11.6f)
                    balloon.cubicTo(20.5f, 13.8f, 18.7f, 15.6f, 16.5f, 15.6f)
                    // The tail leaves the bottom edge at x 11.2, reaches down to (7.4, 19.4) and
                    // goes straight back up to the edge.
                    balloon.lineTo(11.2f, 15.6f)
                    balloon.lineTo(7.4f, 19.4f)
                    balloon.lineTo(7.4f, 15.6f)
                    balloon.cubicTo(5.2f, 15.6f, 3.5f, 13.8f, 3.5f, 11.6f)
                    balloon.lineTo(3.5f, 8f)
                    balloon.cubicTo(3.5f, 5.8f, 5.3f, 4f, 7.5f, 4f)
                    balloon.close()
                    scope.drawPath(balloon, color, style = round)
                    for (x in listOf(8f, 12f, 16f)) {
                        // No style is passed here, so the dots are filled discs on the bubble's
                        // middle line.
                        scope.drawCircle(color, 1.05f, Offset(x, 9.8f))
                    }
                }

                ImageKey.People -> {
                    // The front figure is a head plus a shoulder arc from x 3.6 to 15.6. The
                    // smaller head and the right-hand curve form a second figure behind it.
                    scope.drawCircle(color, 3.2f, Offset(9.6f, 8.6f), style = round)
                    val ear = Path()
                    ear.moveTo(3.6f, 20.2f)
                    ear.cubicTo(3.6f, 12.8f, 15.6f, 12.8f, 15.6f, 20.2f)
                    scope.drawPath(ear, color, style = round)
                    scope.drawCircle(color, 2.5f, Offset(16.8f, 7.6f), style = round)
                    val notch = Path()
                    notch.moveTo(16.6f, 12.6f)
                    notch.cubicTo(19.6f, 12.9f, 21f, 15.4f, 21f, 19.6f)
                    scope.drawPath(notch, color, style = round)
                }

                ImageKey.Gear -> {
                    // Two rings with eight rays around them.
                    scope.drawCircle(color, 6.3f, Offset(12f, 12f), style = round)
                    scope.drawCircle(color, 2.5f, Offset(12f, 12f), style = round)
                    repeat(8) { petal ->
                        val angle = petal * (Math.PI / 4)
                        // Each ray runs from radius 5.6 to 8.4 and crosses the outer ring at 6.3.
                        // For example, petal 0 gives (17.6, 12) to (20.4, 12), and each later
                        // petal turns 45 degrees clockwise, since y grows downward.
                        val far = Offset(12f + 5.6f * cos(angle).toFloat(), 12f + 5.6f * sin(angle).toFloat())
                        val near = Offset(12f + 8.4f * cos(angle).toFloat(), 12f + 8.4f * sin(angle).toFloat())
                        scope.drawLine(color, far, near, strokeWidth = 1.9f, cap = StrokeCap.Round)
                    }
                }

                ImageKey.Sparkle -> {
                    val bulb = Path()
                    ScreenLayouts.addCircle(bulb, 10.5f, 13.5f, 8.5f)
                    // No stroke style is passed, so both circles are filled.
                    scope.drawPath(bulb, color)
                    val base = Path()
                    ScreenLayouts.addCircle(base, 18.6f, 5.4f, 3.6f)
                    scope.drawPath(base, color)
                }

                ImageKey.Mic -> {
                    // Capsule on a cradle and stand.
                    val key = Path()
                    // The capsule spans x 9 to 15 and y 3 to 14, with ends of radius 3 drawn by
                    // cubics.
                    key.moveTo(9f, 6f)
                    key.cubicTo(9f, 4.34f, 10.34f, 3f, 12f, 3f)
                    key.cubicTo(13.66f, 3f, 15f, 4.34f, 15f, 6f)
                    key.lineTo(15f, 11f)
                    key.cubicTo(15f, 12.66f, 13.66f, 14f, 12f, 14f)
                    key.cubicTo(10.34f, 14f, 9f, 12.66f, 9f, 11f)
                    key.close()
                    // An open cradle arc runs from (5.5, 10.5) to (18.5, 10.5) and bottoms out at
                    // y 17, where the stand starts.
                    key.moveTo(5.5f, 10.5f)
                    key.cubicTo(5.5f, 14.09f, 8.41f, 17f, 12f, 17f)
                    key.cubicTo(15.59f, 17f, 18.5f, 14.09f, 18.5f, 10.5f)
                    key.moveTo(12f, 17f)
                    key.lineTo(12f, 20.4f)
                    key.moveTo(8.6f, 20.4f)
                    key.lineTo(15.4f, 20.4f)
                    scope.drawPath(key, color, style = round)
                }
            }
        }
        // Returning Unit satisfies the Any return type, and drawing is the only effect.
        return Unit
    }
}
