package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** material3's Text with every default, for Java: the library's JVM name (`Text--4IGK_g`) can't be written there. */
@Composable
fun DefaultText(text: String) {
    Text(text)
}
