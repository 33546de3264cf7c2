/*
 * Tests an AnnotatedString for link annotations and fills an EditorInfo with the text around the
 * selection for input methods. On API 30 and later, setSurroundingText hands the text to the
 * platform. Below that it trims the text and, through putSurroundingTextExtras, writes it with the
 * selection offsets into extras under the EditorInfoCompat keys.
 */
package app.ui2;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import java.util.List;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.LinkAnnotation;
import androidx.compose.ui.text.AnnotatedString.Range;
import androidx.compose.ui.text.AnnotatedStringKt;

public abstract class SurroundingTextHelper {
    /**
     * True only when a LinkAnnotation overlaps the whole text range. A null span list gives
     * false.
     */
    public static final boolean hasReplacementSpan(AnnotatedString textState) {
        int length = textState.getText().length();
        List list = textState.getAnnotations$ui_text_release();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Range spanEntry = (Range) list.get(i);
                if ((spanEntry.getItem() instanceof LinkAnnotation) && AnnotatedStringKt.intersect(0, length, spanEntry.getStart(), spanEntry.getEnd())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence) {
        int i = Build.VERSION.SDK_INT;
        if (i < 30) {
            charSequence.getClass();
        }
        // From API 30 the platform call receives the whole text at offset 0.
        if (i >= 30) {
            editorInfo.setInitialSurroundingSubText(charSequence, 0);
            return;
        }
        int i2 = editorInfo.initialSelStart;
        int i3 = editorInfo.initialSelEnd;
        // The selection may arrive in either order; min and max put it in order.
        int min = i2 > i3 ? i3 : i2;
        int max = i2 > i3 ? i2 : i3;
        int length = charSequence.length();
        // A selection outside the text sends null text with offsets 0 and 0.
        if (min >= 0 && max <= length) {
            // Masking with 4095 keeps the class and variation bits; 129, 225 and 18 are the text,
            // web and number password types, whose text is never sent.
            int i4 = editorInfo.inputType & 4095;
            if (i4 != 129 && i4 != 225 && i4 != 18) {
                if (length <= 2048) {
                    putSurroundingTextExtras(editorInfo, charSequence, min, max);
                    return;
                }
                // Keep at most 2048 chars around the selection; a selection over 1024 chars is left out.
                int selectionLength = max - min;
                int i5 = selectionLength;
                if (i5 > 1024) {
                    i5 = 0;
                }
                int length2 = charSequence.length() - max;
                int i6 = 2048 - i5;
                // The text after the selection gets what is left once the text before has taken up
                // to 80% of the budget. Example: length 5000 with the cursor at 3000 and no
                // selection gives a budget of 2048; before takes min(3000, 1638) = 1638 and after
                // gets min(2000, 410) = 410. The start is then 1362, and the text sent is
                // 1362..3410 with the cursor at 1638.
                int min2 = Math.min(length2, i6 - Math.min(min, (int) (i6 * 0.8d)));
                int min3 = Math.min(min, i6 - min2);
                int i7 = min - min3;
                // Moves the start past a low surrogate and drops a trailing high surrogate, so no
                // half of a surrogate pair is sent.
                if (Character.isLowSurrogate(charSequence.charAt(i7))) {
                    i7++;
                    min3--;
                }
                if (Character.isHighSurrogate(charSequence.charAt((max + min2) - 1))) {
                    min2--;
                }
                // When the selection was dropped, the parts before and after are joined and the
                // selection collapses to min3; otherwise one contiguous slice keeps the selection
                // at min3..min3+i5.
                putSurroundingTextExtras(editorInfo, i5 != selectionLength ? TextUtils.concat(charSequence.subSequence(i7, min3 + i7), charSequence.subSequence(max, max + min2)) : charSequence.subSequence(i7, min3 + i5 + min2 + i7), min3, min3 + i5);
                return;
            }
            putSurroundingTextExtras(editorInfo, null, 0, 0);
            return;
        }
        putSurroundingTextExtras(editorInfo, null, 0, 0);
    }

    /**
     * Creates extras on first use and stores a SpannableStringBuilder copy of the text, or null,
     * together with the head and end offsets.
     */
    public static void putSurroundingTextExtras(EditorInfo editorInfo, CharSequence charSequence, int i, int i2) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", charSequence != null ? new SpannableStringBuilder(charSequence) : null);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", i);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", i2);
    }
}
