package app.ui;

import A3.Unit;
import N3.Function0;
import N3.Function2;
import app.ui2.ShareScreens;
import domain.pair.Narrowed;
import domain.pair.PairMap;
import domain.pair.PairVocab;
import java.util.List;
import util.StringFormat;

/**
 * Renders the selectable rows of a Narrowed list plus a count of hidden entries. narrowed.items
 * must hold PairVocab when kind is 0 and PairMap otherwise, or the cast in the loop fails.
 */
public final class ChapterListLambda implements Function2 {
    // 0 lists vocab sets, any other value lists maps.
    public final int kind;
    public final Narrowed narrowed;
    public final PairUi selection;
    public final WriteScreenCallbacks callbacks;

    public ChapterListLambda(Narrowed narrowed, PairUi selection, WriteScreenCallbacks callbacks, int kind) {
        this.kind = kind;
        this.narrowed = narrowed;
        this.selection = selection;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                M.o_2 composer = (M.o_2) obj;
                // When the low two bits of the second argument are 2 and composer.B() returns
                // true, composer.R() runs and no rows are drawn.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.R();
                } else {
                    composer.W(-1483281389);
                    Narrowed narrowed = this.narrowed;
                    for (PairVocab v : (List<PairVocab>) narrowed.items) {
                        String title = v.title;
                        int count = v.wordCount;
                        // A zero or negative count shows no subtitle.
                        String subtitle = count > 0 ? StringFormat.withCount(count, " words") : "";
                        boolean current = this.selection.vocab.contains(v.id);
                        composer.W(-1633490746);
                        WriteScreenCallbacks writeScreenCallbacks = this.callbacks;
                        boolean changed = composer.g(writeScreenCallbacks) | composer.i(v);
                        Object remembered = composer.L();
                        // The row action is rebuilt only when the callbacks or this vocab set
                        // changed, or the stored value equals M.k_2.a. Otherwise the stored action
                        // is reused.
                        if (changed || remembered == M.k_2.a) {
                            remembered = new DispatchTask(20, writeScreenCallbacks, v);
                            composer.h0(remembered);
                        }
                        composer.p(false);
                        ShareScreens.titledRow(title, subtitle, current, (Function0) remembered, composer, 0);
                    }
                    // Closes the composer.W group opened before the loop. Every W here has a
                    // matching p(false), inside and outside the loop.
                    composer.p(false);
                    int hidden = narrowed.hidden;
                    // For example, hidden = 3 shows "3 for other chapters hidden", and zero shows
                    // nothing.
                    if (hidden > 0) {
                        ShareScreens.bodyText(hidden + " for other chapters hidden", composer, 0);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                M.o_2 composer = (M.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.R();
                } else {
                    composer.W(371064139);
                    Narrowed narrowed = this.narrowed;
                    for (PairMap m : (List<PairMap>) narrowed.items) {
                        String title = m.title;
                        // Only an exact "flowchart" type gets that label. Every other type reads
                        // "Mind map", and a null type throws.
                        String subtitle = m.type.equals("flowchart") ? "Flowchart" : "Mind map";
                        boolean current = this.selection.maps.contains(m.id);
                        composer.W(-1633490746);
                        WriteScreenCallbacks writeScreenCallbacks = this.callbacks;
                        boolean changed = composer.g(writeScreenCallbacks) | composer.i(m);
                        Object remembered = composer.L();
                        if (changed || remembered == M.k_2.a) {
                            // Code 21 marks a map action, and 20 marks a vocab set.
                            remembered = new DispatchTask(21, writeScreenCallbacks, m);
                            composer.h0(remembered);
                        }
                        composer.p(false);
                        ShareScreens.titledRow(title, subtitle, current, (Function0) remembered, composer, 0);
                    }
                    composer.p(false);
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
