package app.ui2;

import android.util.LongSparseArray;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationResponse;

import coroutines.state.StateMachine;
import app.common.TranslationUtils;
import app.functions.Function1;
import app.semantics.AccessibilityAction;
import app.semantics.ScheduledItem;
import app.semantics.SemanticsProperties;
import app.text.TextState;
import app.view.ViewItem;

public abstract class TranslationResponseApplier {
    /**
     * For each response with text, runs the matching item's SET_TEXT action with a new TextState.
     * A null at any step skips that entry silently, and the Boolean result is ignored.
     */
    public static void applyTranslations(StateMachine machine, LongSparseArray longSparseArray) {
        int size = longSparseArray.size();
        for (int i = 0; i < size; i++) {
            long keyAt = longSparseArray.keyAt(i);
            ViewTranslationResponse viewTranslationResponse = (ViewTranslationResponse) longSparseArray.get(keyAt);
            if (viewTranslationResponse != null) {
                TranslationResponseValue responseValue = TranslationUtils.responseValue(viewTranslationResponse);
                CharSequence text = responseValue != null ? responseValue.getText() : null;
                if (text != null) {
                    // The long key is narrowed to int for the store lookup, so a key outside the
                    // int range wraps.
                    ViewItem viewItem = (ViewItem) machine.store().get((int) keyAt);
                    ScheduledItem scheduledItem = viewItem != null ? viewItem.item : null;
                    if (scheduledItem != null) {
                        Object obj = scheduledItem.node.config.get(SemanticsProperties.SET_TEXT);
                        AccessibilityAction accessibilityAction = (AccessibilityAction) obj;
                        if (accessibilityAction != null) {
                            Function1 function1 = (Function1) accessibilityAction.block;
                            if (function1 != null) {
                                Boolean bool = (Boolean) function1.invoke(new TextState(text.toString()));
                            }
                        }
                    }
                }
            }
        }
    }
}
