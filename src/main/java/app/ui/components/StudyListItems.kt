package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.mindmap.MindMapNode

// The study slots' small pieces under the names StudyContentLambda and StudyItemContent import.
// app.ui2 draws the same pieces in its screen files (ComposeComponents, MarkingScreens); these stand
// apart so the slots don't wait for those whole screens.

/** A full-width notice line on a tinted card. */
@Composable
fun Badge(text: String) {
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
        Text(text, modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp), style = MaterialTheme.typography.bodyMedium)
    }
}

/** One bullet point. */
@Composable
fun BulletItem(text: String) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
        Text("•", modifier = Modifier.width(16.dp), color = MaterialTheme.colorScheme.primary)
        Text(text, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
    }
}

/** One row of a table's cells in fixed-width monospace columns; [header] rows are bold and tinted. */
@Composable
fun ChunkedGrid(cells: List<String>, header: Boolean = false) {
    Row {
        cells.forEach { cell ->
            Text(
                text = cell,
                modifier = Modifier.width(96.dp).padding(vertical = 2.dp),
                color = if (header) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                fontWeight = if (header) FontWeight.Bold else FontWeight.Normal,
                fontFamily = FontFamily.Monospace,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/** A mind-map point, indented 14dp per level below the root; the root is bold. */
@Composable
fun IndentedPoint(point: MindMapNode) {
    Row(modifier = Modifier.fillMaxWidth().padding(start = (point.level * 14).dp, top = 3.dp, bottom = 3.dp)) {
        Text(
            if (point.level == 0) "" else "⤷",
            modifier = Modifier.width(if (point.level == 0) 0.dp else 18.dp),
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.bodySmall,
        )
        Text(
            point.text,
            color = if (point.level == 0) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = if (point.level == 0) FontWeight.Bold else FontWeight.Normal,
            style = if (point.level == 0) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodyMedium,
        )
    }
}

/** A thin bar filled to [percent] of its width (clamped to 0–100). */
@Composable
fun ProgressBar(percent: Int) {
    Box(
        Modifier.padding(top = 3.dp).fillMaxWidth().height(6.dp)
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(4.dp)),
    ) {
        Box(
            Modifier.fillMaxWidth(percent.coerceIn(0, 100) / 100f).fillMaxHeight()
                .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(4.dp)),
        )
    }
}
