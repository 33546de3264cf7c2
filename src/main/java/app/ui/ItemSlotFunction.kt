/*
 * Acts as the content lambda for one worksheet list item, drawing a SectionCard whose body is
 * WorksheetSectionContent for the section chosen by slot. Each branch passes its own integer key
 * together with that section content to U.j_2.d, and the result becomes the card's content.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.common.SectionCard
import worksheet.Worksheet

/** Content of one worksheet list item; [slot] picks which section goes in the card. */
class ItemSlotFunction(
    val content: Worksheet, val selectedKeys: Set<String>, val onEvent: (Any) -> Unit, val slot: Int
) : (LazyItemScope, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        when (slot) {
            0 -> {
                // The item is skipped only when the masked bits of changed equal 16 and the
                // composer is skipping; for example changed 16 skips, while 17 masks to 17 and
                // draws the card.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    SectionCard(
                        null,
                        U.j_2.d(833389891, WorksheetSectionContent(content, selectedKeys, onEvent, 0), composer),
                        composer, 48, 1
                    )
                }
            }
            1 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    SectionCard(
                        null,
                        U.j_2.d(1629944300, WorksheetSectionContent(content, selectedKeys, onEvent, 1), composer),
                        composer, 48, 1
                    )
                }
            }
            else -> {
                // Any slot other than 0 or 1, including negative values, draws section 2.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    SectionCard(
                        null,
                        U.j_2.d(1865622475, WorksheetSectionContent(content, selectedKeys, onEvent, 2), composer),
                        composer, 48, 1
                    )
                }
            }
        }
    }
}
