/*
 * Applies text translations returned by the platform to Compose semantics nodes. applyTranslations
 * walks a LongSparseArray of ViewTranslationResponse keyed by node id and takes each response's
 * ID_TEXT value. It looks up the matching node among the content capture manager's current
 * semantics nodes and calls that node's SetTextSubstitution action with the translated text as a
 * plain AnnotatedString.
 */
package app.ui2;

import android.util.LongSparseArray;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationResponse;

import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import android.view.translation.ViewTranslationRequest;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.platform.SemanticsNodeWithAdjustedBounds;

public abstract class TranslationResponseApplier {
    /**
     * For each response with text, runs its node's SetTextSubstitution with a new AnnotatedString.
     * A null at any step skips that entry silently, and the Boolean result is ignored.
     */
    public static void applyTranslations(AndroidContentCaptureManager machine, LongSparseArray longSparseArray) {
        int size = longSparseArray.size();
        for (int i = 0; i < size; i++) {
            // Iterates by index and reads each value through keyAt, so the keys are visited in the
            // array's ascending key order.
            long keyAt = longSparseArray.keyAt(i);
            ViewTranslationResponse viewTranslationResponse = (ViewTranslationResponse) longSparseArray.get(keyAt);
            if (viewTranslationResponse != null) {
                TranslationResponseValue responseValue = viewTranslationResponse.getValue(ViewTranslationRequest.ID_TEXT);
                CharSequence text = responseValue != null ? responseValue.getText() : null;
                if (text != null) {
                    // The long key is treated as a semantics node id and narrowed to int to look
                    // up the current node map.
                    SemanticsNodeWithAdjustedBounds viewItem = (SemanticsNodeWithAdjustedBounds) machine.getCurrentSemanticsNodes$ui_release().get((int) keyAt);
                    SemanticsNode scheduledItem = viewItem != null ? viewItem.getSemanticsNode() : null;
                    if (scheduledItem != null) {
                        // Reads the action from the node's unmerged configuration, so only an
                        // action set on this node itself counts, not one merged in from its
                        // children.
                        Object obj = SemanticsConfigurationKt.getOrNull(scheduledItem.getUnmergedConfig$ui_release(), SemanticsActions.INSTANCE.getSetTextSubstitution());
                        AccessibilityAction accessibilityAction = (AccessibilityAction) obj;
                        if (accessibilityAction != null) {
                            Function1 function1 = (Function1) accessibilityAction.getAction();
                            if (function1 != null) {
                                // The new AnnotatedString carries only the plain text, with empty
                                // span and paragraph style lists, so any styling of the response
                                // text is not carried over.
                                Boolean bool = (Boolean) function1.invoke(new AnnotatedString(text.toString(), java.util.Collections.emptyList(), java.util.Collections.emptyList()));
                            }
                        }
                    }
                }
            }
        }
    }
}
