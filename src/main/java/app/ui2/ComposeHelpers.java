/*
 * Draws a remote image inside a composable function and turns mutable lists and maps into
 * read-only ones. RemoteImage resolves its url through Resolver and keeps a remembered Boolean
 * state for each resolved value. It then takes an ImageLoader from the composition, or from a
 * shared one built lazily, and hands an ImageRequest to ImageLoadingEffect.show. Each exit from
 * RemoteImage registers a RemoteImageRestart whose last argument differs: 0 when the url does not
 * resolve, 1 when the state is true, 2 after the normal path. The two collection helpers share one
 * shape: a shared empty constant, a singleton for one element, and a read-only copy otherwise.
 */
package app.ui2;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import online.syvivik.ui.ActionDispatcher;
import online.syvivik.ui.CollectionUtils;
import online.syvivik.ui.EmptyLists;
import app.collections.EmptyMaps;
import app.draw.KeyEventUtils;
import app.functions.Function1;
import app.graphics.ImageDrawable;
import app.image.ImageDefaults;
import app.image.ImageLoadingEffect;
import app.image.ImageRequest;
import app.image.LoadingEffect;
import app.image.LocalImageLoader;
import app.image.Scales;
import app.imageloader.ImageLoader;
import app.imageloader.ImageLoaderHolder;
import app.study.flow.Alignment;
import app.layout.AlignmentDefaults;
import app.study.flow.Modifier;
import app.study.flow.ModifierCompanion;
import app.quiz.parse.Resolver;
import app.render.ContentFactories;
import app.render.ContentFactory;
import app.runtime.Composer;
import app.runtime.ComposerEmpty;
import app.runtime.MutableState;
import app.runtime.RecomposeScope;
import app.runtime.Updater;
import app.shapes.SizeConstants;
import app.ui.RemoteImageRestart;
import app.ui.ValueSetterLambda;

public abstract class ComposeHelpers {
    /**
     * i carries the caller's change bits for each parameter and i2 its default flags; the value 8
     * in i2 means modifier was not supplied, so ModifierCompanion.Default is used.
     */
    public static final void RemoteImage(String url, float f, Modifier modifier, float f2, Composer composer, int i, int i2) {
        ContentFactory renderer = ContentFactories.INSTANCE;
        composer.startRestartGroup(1908915239);
        int i5 = (composer.changed(url) ? 4 : 2) | i;
        int i4 = i2 & 8;
        Modifier modifier2;
        if (i4 != 0) {
            i5 |= 3072;
            modifier2 = modifier;
        } else if ((i & 3072) == 0) {
            modifier2 = modifier;
            i5 |= composer.changed(modifier) ? 2048 : 1024;
        } else {
            modifier2 = modifier;
        }
        // The body is skipped only when every masked three-bit slot reads as unchanged and the
        // composer allows skipping; 24576 fills the slot at 8192 so that slot never blocks it.
        // Example: an unchanged url gives 2 and a defaulted modifier gives 3072, of which the mask
        // keeps 1024; a changed url gives 4, and the match with 9362 fails.
        if (((i5 | 24576) & 9363) == 9362 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (i4 != 0) {
                modifier2 = ModifierCompanion.Default;
            }
            // f2 is set to 12 here, so the size given to sized and to every later
            // RemoteImageRestart is 12, whatever the caller passed.
            f2 = 12;
            String resolve = Resolver.resolve(url);
            // An unresolvable url draws nothing, but restart variant 0 is still registered so a
            // later recomposition runs again.
            if (resolve == null) {
                RecomposeScope endRestartGroup = composer.endRestartGroup();
                if (endRestartGroup != null) {
                    endRestartGroup.updateScope = new RemoteImageRestart(url, f, modifier2, f2, i, i2, 0);
                    return;
                }
                return;
            }
            // Remembers a Boolean state that starts at false and is recreated whenever resolve
            // changes, so a new resolved url starts over at false.
            composer.startReplaceableGroup(5004770);
            boolean changed = composer.changed(resolve);
            Object nextSlot = composer.nextSlot();
            if (changed || nextSlot == ComposerEmpty.INSTANCE) {
                nextSlot = Updater.mutableStateOf(Boolean.FALSE);
                composer.updateValue(nextSlot);
            }
            MutableState mutableState = (MutableState) nextSlot;
            composer.endReplaceableGroup(false);
            // While the state is true nothing is drawn for this resolved value; only a change of
            // resolve resets it.
            if (((Boolean) mutableState.getValue()).booleanValue()) {
                RecomposeScope endRestartGroup2 = composer.endRestartGroup();
                if (endRestartGroup2 != null) {
                    endRestartGroup2.updateScope = new RemoteImageRestart(url, f, modifier2, f2, i, i2, 1);
                    return;
                }
                return;
            }
            Modifier then = androidx.compose.foundation.layout.b_2.f(modifier2, 0.0f, f, 1);
            Modifier sized = KeyEventUtils.sized(then, SizeConstants.toDp(f2));
            composer.startReplaceableGroup(5004770);
            boolean changed2 = composer.changed(mutableState);
            Object nextSlot2 = composer.nextSlot();
            if (changed2 || nextSlot2 == ComposerEmpty.INSTANCE) {
                nextSlot2 = new ValueSetterLambda(mutableState, 2);
                composer.updateValue(nextSlot2);
            }
            Function1 function1 = (Function1) nextSlot2;
            composer.endReplaceableGroup(false);
            composer.startReplaceGroup(1693837359);
            Alignment companion = AlignmentDefaults.CenterVertically;
            LoadingEffect effect = ImageLoadingEffect.INSTANCE;
            // A loader from LocalImageLoader is used first; otherwise the shared holder is used,
            // and the second null check inside the lock keeps two concurrent first calls from
            // building two loaders from the application Context.
            ImageLoader imageLoader = (ImageLoader) composer.consume(LocalImageLoader.INSTANCE);
            if (imageLoader == null) {
                Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.b);
                imageLoader = ImageLoaderHolder.instance;
                if (imageLoader == null) {
                    // Shared loader, created once under the holder's lock.
                    synchronized (ImageLoaderHolder.lock) {
                        imageLoader = ImageLoaderHolder.instance;
                        if (imageLoader == null) {
                            context = context.getApplicationContext();
                            imageLoader = ImageLoaderFactory.create(context);
                            ImageLoaderHolder.instance = imageLoader;
                        }
                    }
                }
            }
            // Two replace groups are open at this point, 1693837359 and -1481548872, and the two
            // endReplaceableGroup calls below close them.
            composer.startReplaceGroup(-1481548872);
            ImageRequest request = new ImageRequest(resolve, effect, imageLoader);
            ImageDrawable placeholder = ImageDefaults.placeholder;
            ImageLoadingEffect.show(request, sized, Scales.FIT, function1 != null ? new ActionDispatcher(20, function1) : null, companion, renderer, composer, 1572912, 0);
            composer.endReplaceableGroup(false);
            composer.endReplaceableGroup(false);
        }
        // Reached after both skipping and drawing, and registers restart variant 2.
        RecomposeScope endRestartGroup3 = composer.endRestartGroup();
        if (endRestartGroup3 != null) {
            endRestartGroup3.updateScope = new RemoteImageRestart(url, f, modifier2, f2, i, i2, 2);
        }
    }

    /**
     * Empty input returns the shared EmptyLists instance and one element gives a singleton list
     * built from CollectionUtils.singleOf; anything larger is an unmodifiable copy, so later
     * changes to arrayList do not show through.
     */
    public static final List toUnmodifiableList(ArrayList arrayList) {
        int size = arrayList.size();
        if (size != 0) {
            return size != 1 ? Collections.unmodifiableList(new ArrayList(arrayList)) : Collections.singletonList(CollectionUtils.singleOf((List) arrayList));
        }
        return EmptyLists.INSTANCE;
    }

    /**
     * Works like the list helper: the LinkedHashMap copy keeps the source's iteration order, and a
     * single entry becomes a singletonMap of its key and value.
     */
    public static final Map toUnmodifiableMap(Map map) {
        int size = map.size();
        if (size != 0) {
            if (size != 1) {
                return Collections.unmodifiableMap(new LinkedHashMap(map));
            }
            Map.Entry entry = (Map.Entry) CollectionUtils.firstOf((Iterable) map.entrySet());
            return Collections.singletonMap(entry.getKey(), entry.getValue());
        }
        return EmptyMaps.INSTANCE;
    }
}
