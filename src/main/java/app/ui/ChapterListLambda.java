/*
 * Renders the rows of a narrowed chapter listing inside a Compose content callback, either vocab
 * sets or maps depending on kind. Each item becomes a titled row. Its subtitle comes from the
 * item, its current state from the shared PairUi selection, and its click action from a
 * DispatchTask built around PairCallbacks. That action is kept in the composer's remembered slot
 * within a replace group per row, so it carries across recompositions. After the rows, a note
 * reports how many items were hidden for other chapters, when there are any.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui2.ShareScreens;
import domain.pair.Narrowed;
import domain.pair.PairMap;
import domain.pair.PairVocabSet;
import java.util.List;
import util.StringFormat;

public final class ChapterListLambda implements Function2 {
    // 0 lists vocab sets, any other value lists maps.
    public final int kind;
    public final Narrowed narrowed;
    public final PairUi selection;
    public final PairCallbacks callbacks;

    public ChapterListLambda(Narrowed narrowed, PairUi selection, PairCallbacks callbacks, int kind) {
        this.kind = kind;
        this.narrowed = narrowed;
        this.selection = selection;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                // When the low two bits of the flag argument equal 2 and the composer reports
                // skipping, the body is skipped and the earlier output is kept.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // All rows run inside one replace group, which closes after the last row and
                    // before the hidden-count note.
                    composer.startReplaceGroup(-1483281389);
                    Narrowed narrowed = this.narrowed;
                    // The items list is cast to vocab sets here and to maps in the other branch.
                    // The caller's kind must match the element type, or iteration throws
                    // ClassCastException.
                    for (PairVocabSet v : (List<PairVocabSet>) narrowed.items) {
                        String title = v.title;
                        int count = v.wordCount;
                        // A positive word count gives a subtitle from StringFormat.withCount with
                        // " words". A count of zero or less gives an empty subtitle.
                        String subtitle = count > 0 ? StringFormat.withCount(count, " words") : "";
                        // The row is shown as current when the selection's vocab ids contain this
                        // set's id.
                        boolean current = this.selection.getVocab().contains(v.id);
                        composer.startReplaceGroup(-1633490746);
                        PairCallbacks writeScreenCallbacks = this.callbacks;
                        // The bitwise | makes both checks run, so each one compares and records
                        // its value on every pass.
                        boolean changed = composer.changed(writeScreenCallbacks) | composer.changedInstance(v);
                        Object remembered = composer.rememberedValue();
                        // The row action is rebuilt only when the callbacks or this vocab set
                        // changed, or the stored value equals Composer.Empty. Otherwise the stored action
                        // is reused.
                        if (changed || remembered == Composer.Companion.getEmpty()) {
                            // Task code 20 pairs the callbacks with this vocab set; the map branch
                            // uses 21 in the same position.
                            remembered = new DispatchTask(20, writeScreenCallbacks, v);
                            composer.updateRememberedValue(remembered);
                        }
                        composer.endReplaceGroup();
                        ShareScreens.titledRow(title, subtitle, current, (Function0) remembered, composer, 0);
                    }
                    composer.endReplaceGroup();
                    // For example, a hidden count of 3 shows "3 for other chapters hidden", while
                    // 0 shows no note.
                    int hidden = narrowed.hidden;
                    if (hidden > 0) {
                        ShareScreens.bodyText(hidden + " for other chapters hidden", composer, 0);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(371064139);
                    Narrowed narrowed = this.narrowed;
                    for (PairMap m : (List<PairMap>) narrowed.items) {
                        String title = m.getTitle();
                        // Any mode other than exactly "flowchart", including a different letter
                        // case, is labelled "Mind map".
                        String subtitle = m.getMode().equals("flowchart") ? "Flowchart" : "Mind map";
                        boolean current = this.selection.getMaps().contains(m.getId());
                        composer.startReplaceGroup(-1633490746);
                        PairCallbacks writeScreenCallbacks = this.callbacks;
                        boolean changed = composer.changed(writeScreenCallbacks) | composer.changedInstance(m);
                        Object remembered = composer.rememberedValue();
                        // The action is rebuilt under the same rule as the vocab branch, keyed on
                        // the callbacks and this map.
                        if (changed || remembered == Composer.Companion.getEmpty()) {
                            remembered = new DispatchTask(21, writeScreenCallbacks, m);
                            composer.updateRememberedValue(remembered);
                        }
                        composer.endReplaceGroup();
                        ShareScreens.titledRow(title, subtitle, current, (Function0) remembered, composer, 0);
                    }
                    composer.endReplaceGroup();
                    int hidden = narrowed.hidden;
                    if (hidden > 0) {
                        ShareScreens.bodyText(hidden + " for other chapters hidden", composer, 0);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
