/*
 * Bundles many unrelated one-argument callbacks into one class. Each instance carries a kind
 * number that picks a branch of invoke, plus two captured values, receiver and argument, whose
 * types depend on that kind and are recovered by casts. The branches cover mapping list elements,
 * handling back and directional pad keys, placing units on a sheet target, building clip paths and
 * draw calls, lock-guarded bookkeeping for gates, pools, holders and a font cache, describing edit
 * commands, and setting up popups and coroutines. Some branches return new MultiLambda or
 * DeckActionCall objects; for example, kind 17 builds a kind 16 instance. A receiver or argument
 * of the wrong type for its kind fails with ClassCastException only when invoked.
 */
package app.ui

import android.graphics.Matrix
import android.view.InputDevice
import android.view.KeyEvent
import app.flows.KeyInputLookups
import app.ui2.IndexRanges
import java.util.concurrent.CancellationException
import java.util.regex.Matcher
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * kind is fixed at construction and alone selects the behavior. Any value that is not 0 to 28
 * falls to the last branch, which launches a coroutine.
 */
class MultiLambda(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?
) : Lambda<Any>(1), (Any?) -> Any {

    /**
     * This constructor is fixed to kind 7. The ClickHolder becomes receiver and the list becomes
     * argument, the reverse of the order in which they are passed.
     */
    constructor(list: List<*>, clickHolder: ClickHolder) : this(7, clickHolder, list)

    /**
     * Each branch either casts p1 for its own use or ignores it. Depending on the kind, the result
     * is Unit, a Boolean, a string or a new object.
     */
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            // Kinds 0, 2, 3, 4 and 5 follow the same steps: p1 is a numeric index into the
            // captured list, and the stored function is applied to that element. Kind 4 also
            // requires an ArrayList. An index out of range throws IndexOutOfBoundsException.
            0 -> {
                val fn = receiver as (Any?) -> Any
                val list = argument as List<Any?>
                val index = (p1 as Number).toInt()
                fn(list[index])
            }
            // Works like kind 0, but the function also receives the index; for p1 = 2 the call is
            // fn(2, list[2]).
            1 -> {
                val fn = receiver as Function2<Any?, Any?, Any>
                val list = argument as ArrayList<Any?>
                val index = (p1 as Number).toInt()
                fn(index, list[index])
            }
            2 -> {
                val fn = receiver as (Any?) -> Any
                val list = argument as List<Any?>
                val index = (p1 as Number).toInt()
                fn(list[index])
            }
            3 -> {
                val fn = receiver as (Any?) -> Any
                val list = argument as List<Any?>
                val index = (p1 as Number).toInt()
                fn(list[index])
            }
            4 -> {
                val fn = receiver as (Any?) -> Any
                val list = argument as ArrayList<Any?>
                val index = (p1 as Number).toInt()
                fn(list[index])
            }
            5 -> {
                val fn = receiver as (Any?) -> Any
                val list = argument as List<Any?>
                val index = (p1 as Number).toInt()
                fn(list[index])
            }
            6 -> {
                // The key is consumed only when the mode is Selection, the key is back and the
                // event type from KeyEventUtils is 1. The focus holder is then cleared and true
                // marks the event handled; every other case returns false.
                val keyEvent = (p1 as WrappedKeyEvent).event
                val mode = (receiver as KeyModeHolder).mode
                if (mode == KeyMode.Selection && keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK && KeyEventUtils.eventType(keyEvent) == 1) {
                    val focusHolder = argument as FocusHolder
                    focusHolder.update(null)
                    true
                } else {
                    false
                }
            }
            // Asks KeyInputLookups for placements built from the list and the click callback, then
            // places each unit on the target. A null result places nothing.
            7 -> {
                val target = p1 as VocabSheetTarget
                val owner = (receiver as ClickHolder).callback
                val lookupsList = argument as List<Any?>
                val lookups = KeyInputLookups.collectPlacements(lookupsList, owner)
                if (lookups != null) {
                    for (i in 0 until lookups.size) {
                        val item = lookups[i] as Pair<*, *>
                        val unit = item.first as UnitIdent
                        // A pair without an offset function places its unit at offset 0. Otherwise
                        // the function is invoked here, and the a field of its result is the
                        // offset.
                        val fn = item.second as (() -> Any?)?
                        val offset = if (fn != null) (fn.invoke() as U0.j_2).a else 0L
                        VocabSheetTarget.place(target, unit, offset)
                    }
                }
                kotlin.Unit
            }
            8 -> {
                val keyEvent = (p1 as WrappedKeyEvent).event
                val device = keyEvent.device
                // Only a real directional pad is handled. A missing device, a device lacking the
                // DPAD source, a virtual device, an event type other than 2 or an event from the
                // plain keyboard source all return false.
                if (device == null || !device.supportsSource(android.view.InputDevice.SOURCE_DPAD) || device.isVirtual ||
                    KeyEventUtils.eventType(keyEvent) != 2 || keyEvent.source == android.view.InputDevice.SOURCE_KEYBOARD) {
                    false
                } else {
                    // Up, down, left and right each pass their own value to moveFocus and return
                    // whatever it returns. Center returns true even when keyboardControl is null,
                    // and any other key returns false.
                    val isUp = KeyInputLookups.isKeyCode(android.view.KeyEvent.KEYCODE_DPAD_UP, keyEvent)
                    val foiFactory = receiver as FocusMover
                    if (isUp) {
                        foiFactory.moveFocus(5)
                    } else if (KeyInputLookups.isKeyCode(android.view.KeyEvent.KEYCODE_DPAD_DOWN, keyEvent)) {
                        foiFactory.moveFocus(6)
                    } else if (KeyInputLookups.isKeyCode(android.view.KeyEvent.KEYCODE_DPAD_LEFT, keyEvent)) {
                        foiFactory.moveFocus(3)
                    } else if (KeyInputLookups.isKeyCode(android.view.KeyEvent.KEYCODE_DPAD_RIGHT, keyEvent)) {
                        foiFactory.moveFocus(4)
                    } else if (KeyInputLookups.isKeyCode(android.view.KeyEvent.KEYCODE_DPAD_CENTER, keyEvent)) {
                        (argument as KeyModeHolder).keyboardControl?.activate()
                        true
                    } else {
                        false
                    }
                }
            }
            // Ignores p1 and returns a DeckActionCall of kind 0 holding the state reference and
            // the callback.
            9 -> DeckActionCall(0, receiver as app.ui.MutableStateRef, argument as UiCallback)
            // The callback is added to the holder's listeners before a DeckActionCall of kind 1
            // holding both is returned.
            10 -> {
                val holder = receiver as app.ui.DeckActionHolder
                val callback = argument as (Any?) -> Any?
                holder.listeners.add(callback)
                app.ui.DeckActionCall(1, holder, callback)
            }
            // A clip shape for the span in argument is built only when the holder check of kind 2
            // passes and both a layout snapshot and a matching range exist. Otherwise nothing is
            // set on the scope.
            11 -> {
                val scope = p1 as EditorScope
                val holder = receiver as app.ui.DeckActionHolder
                val enabled = DeckActionCheck(holder, 2).invoke() as Boolean
                val layout = if (enabled) holder.layoutState.value as LayoutSnapshot? else null
                val ref = if (layout != null) app.ui.DeckActionHolder.findRange(argument as SpanRange, layout) else null
                val path = if (layout != null && ref != null) {
                    // The range end is used as exclusive, which is why the box and line of the
                    // last character are taken at dest - 1.
                    val targets = ref.start
                    val dest = ref.end
                    val shapePath = layout.pathForRange(targets, dest)
                    val startRect = layout.boundingBox(targets)
                    val endRect = layout.boundingBox(dest - 1)
                    val paragraphs = layout.paragraphs
                    // On a single line, the left edge is the smaller left of the first and last
                    // boxes. Across lines x starts at 0, so only the vertical position moves the
                    // path.
                    val isSameLine = paragraphs.lineForOffset(targets) == paragraphs.lineForOffset(dest - 1)
                    val startX = if (isSameLine) minOf(endRect.left, startRect.left) else 0f
                    val startY = startRect.top
                    // Packs the raw bits of startX into the high 32 bits and those of startY into
                    // the low 32 bits of one Long.
                    val g = (java.lang.Float.floatToRawIntBits(startX).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(startY).toLong() and 4294967295L)
                    // Flip the sign bits of both packed floats, so the range's top-left corner moves to the origin.
                    val inverted = g xor -9223372034707292160L

                    // The matrix is created on first use and reset after that, so translations
                    // from earlier invocations do not build up.
                    val matrix = shapePath.matrix
                    if (matrix == null) {
                        shapePath.matrix = android.graphics.Matrix()
                    } else {
                        matrix.reset()
                    }

                    // Unpacking the flipped halves gives -startX and -startY. For startX 12 and
                    // startY 40, the path is moved by (-12, -40).
                    val transX = java.lang.Float.intBitsToFloat((inverted shr 32).toInt())
                    val transY = java.lang.Float.intBitsToFloat((inverted and 4294967295L).toInt())
                    shapePath.matrix!!.setTranslate(transX, transY)
                    shapePath.path.transform(shapePath.matrix!!)
                    shapePath
                } else {
                    null
                }

                // A SheetAction of kind 4 wraps the moved path. When it exists, it becomes the
                // scope's shape and clipping is turned on.
                val action = if (path != null) app.ui.SheetAction(4, path) else null
                if (action != null) {
                    scope.setShape(action)
                    scope.setClip(true)
                }
                kotlin.Unit
            }
            // Places units from two optional lists, skipping a list that is null. The first list
            // holds fixed offsets read from the a field. The second holds optional offset
            // functions, evaluated here and defaulting to 0. All fixed entries are placed before
            // any computed ones.
            12 -> {
                val target = p1 as VocabSheetTarget
                val list1 = receiver as ArrayList<*>?
                list1?.forEach {
                    val pair = it as Pair<*, *>
                    val unit = pair.first as UnitIdent
                    val offset = pair.second as U0.j_2
                    VocabSheetTarget.place(target, unit, offset.a)
                }

                val list2 = argument as ArrayList<*>?
                list2?.forEach {
                    val pair = it as Pair<*, *>
                    val unit = pair.first as UnitIdent
                    val fn = pair.second as (() -> Any?)?
                    val offset = if (fn != null) (fn.invoke() as U0.j_2).a else 0L
                    VocabSheetTarget.place(target, unit, offset)
                }
                kotlin.Unit
            }
            // Two shared IntRefs record the span of successive matches. The first is written only
            // while it still holds -1, so it keeps the first match's start. The second is
            // overwritten each time with the latest end plus one. With lookup.first 3 on the first
            // match and lookup.second 12 on the last, the refs end at 3 and 13. The branch returns
            // an empty string.
            13 -> {
                val match = p1 as RegexMatch
                val intRef1 = receiver as kotlin.jvm.internal.Ref.IntRef
                if (intRef1.element == -1) {
                    val matcher: Matcher = match.matcher
                    val lookup = IndexRanges.range(matcher.start(), matcher.end())
                    intRef1.element = lookup.first
                }
                val matcher: Matcher = match.matcher
                val lookup = IndexRanges.range(matcher.start(), matcher.end())
                val intRef2 = argument as kotlin.jvm.internal.Ref.IntRef
                intRef2.element = lookup.second + 1
                ""
            }
            // When the packed width is above 0, drawScope.a() runs inside a horizontal clip band.
            // Otherwise it runs without any clip.
            14 -> {
                val drawScope = p1 as x0.H_2
                val offsetVal = ((receiver as app.vocab.state.SharedState).get() as OffsetHolder).packed
                val thumbLength = OffsetHolder.width(offsetVal)
                if (thumbLength > 0f) {
                    val thickPx = drawScope.M(app.ui.ScrollDefaults.inset)

                    val layoutDir = drawScope.getLayoutDirection()
                    // discreteAmount is the start inset for the current layout direction, passed
                    // through drawScope.M, minus the thickness.
                    val discreteAmount = drawScope.M((argument as InsetValues).startInset(layoutDir)) - thickPx

                    // For a thickness of 2, a width of 100 and a discreteAmount of 10, endX is 4 +
                    // 110 = 114.
                    var endX = thickPx * 2f + (thumbLength + discreteAmount)
                    val canvasScope = drawScope.f

                    // In right-to-left layout the band is mirrored: for a canvas width of 300, the
                    // left becomes 300 - endX and endX becomes 300 minus discreteAmount clamped at
                    // 0. In left-to-right layout, the left edge is discreteAmount clamped at 0.
                    val lookupState = when (drawScope.getLayoutDirection()) {
                        U0.m_2.Rtl -> OffsetHolder.width(canvasScope.size()) - endX
                        else -> if (discreteAmount < 0f) 0f else discreteAmount
                    }

                    when (drawScope.getLayoutDirection()) {
                        U0.m_2.Rtl -> endX = OffsetHolder.width(canvasScope.size()) - (if (discreteAmount < 0f) 0f else discreteAmount)
                        else -> {}
                    }

                    val thumbHeight = OffsetHolder.height(offsetVal)
                    // The band is centered vertically on y 0, from minus half to plus half of the
                    // packed height.
                    val offsetY = -thumbHeight / 2f
                    val endY = thumbHeight / 2f

                    val drawContext = canvasScope.drawContext
                    val t = drawContext.currentSize()
                    // The canvas is saved before the clip is applied. The finally block passes the
                    // draw context and the size captured earlier to p.a_2.l whether or not the
                    // calls inside throw.
                    drawContext.canvas().save()
                    try {
                        ((drawContext.transform as app.ui.SheetAction).data as DrawContextHolder).canvas().clipRect(lookupState, offsetY, endX, endY, 0)
                        drawScope.a()
                    } finally {
                        p.a_2.l(drawContext, t)
                    }
                } else {
                    drawScope.a()
                }
                kotlin.Unit
            }
            15 -> {
                val drawScope = p1 as h0.d
                // Calls drawScope.i with the packed color at half the diameter minus half the
                // stroke. A second call, at the value held in argument, happens only when that
                // value is above 0.
                val strokeWidth = drawScope.M(app.ui.LineDefaults.strokeWidth)
                val colorState = receiver as M.R0
                val color = (colorState.value as app.ui.SizeValue).packed
                val halfStroke = strokeWidth / 2f
                val y = drawScope.M(app.ui.SpacingDefaults.diameter / 2f) - halfStroke
                drawScope.i(color, y, style = StrokeStyle(strokeWidth))
                val state2 = argument as M.R0
                if ((state2.value as app.ui.DpValue).value.compareTo(0f) > 0) {
                    val targetY = drawScope.M((state2.value as app.ui.DpValue).value) - halfStroke
                    drawScope.i((colorState.value as app.ui.SizeValue).packed, targetY, style = app.ui.DefaultStroke)
                }
                kotlin.Unit
            }
            16 -> {
                val drawScope = p1 as h0.d
                // The ranges are read from the value source at every invocation, so the current
                // values are used rather than those present when this instance was built.
                val ranges = (argument as app.ui.ValueSource).current()
                VocabDrawHelper.draw(drawScope, this.receiver as VocabDrawHelper, ranges)
                kotlin.Unit
            }
            // An outline is computed from the content's height and layout direction. It is then
            // wrapped in a kind 16 instance and handed to contentScope.a inside a DrawCall of kind
            // 15; that call's result is returned.
            17 -> {
                val contentScope = p1 as c0.c_2
                val floatHeight = contentScope.f.d()
                val layoutDir = contentScope.f.getLayoutDirection()
                val state = receiver as app.ui.Measurer
                val lookup = state.outline(floatHeight, layoutDir, contentScope)
                val multiLambda = MultiLambda(16, lookup, argument as app.ui.ValueSource)
                contentScope.a(app.ui.DrawCall(15, multiLambda))
            }
            18 -> {
                val gate = receiver as app.actpool.Gate
                val lock = gate.lock
                val waiter = argument as app.actpool.Waiter
                // The waiter is removed and, once none remain, the counter is reset to 0; both
                // steps run under the gate's lock.
                synchronized(lock) {
                    gate.waiters.remove(waiter)
                    if (gate.waiters.isEmpty()) {
                        gate.counter.set(0)
                    }
                }
                kotlin.Unit
            }
            19 -> {
                val pool = receiver as app.actpool.Pool
                val lock = pool.lock
                val job = argument as X3.h
                // Removes the job from the pool's awaiters under the pool's lock. awaiters must be
                // an ArrayList, or the cast fails.
                synchronized(lock) { (pool.awaiters as ArrayList<Any?>).remove(job) }
                kotlin.Unit
            }
            // Under the holder's lock, argument is stored as the error, with p1 attached as
            // suppressed unless p1 is null or a CancellationException, and the state becomes
            // ShutDown. When argument is null, the stored error is null and p1 is dropped.
            20 -> {
                var error = p1 as Throwable?
                val holder = receiver as app.actpool.Holder
                val lock = holder.lock
                var error2 = argument as Throwable?
                synchronized(lock) {
                    if (error2 != null) {
                        if (error != null) {
                            if (error is CancellationException) {
                                error = null
                            }
                            if (error != null) {
                                error2.addSuppressed(error)
                            }
                        }
                    } else {
                        error2 = null
                    }
                    holder.error = error2
                    holder.state.value = app.actpool.PoolState.ShutDown
                }
                kotlin.Unit
            }
            21 -> {
                (receiver as app.actpool.Sink).accept(p1)
                val listener = argument as ValueListener?
                if (listener != null) {
                    listener.onValue(p1)
                }
                kotlin.Unit
            }
            // The request's family decides how the font loads. A null family or a SystemFamilyRef
            // uses loader.g and a NamedFamilyRef uses loader.b, both with weight and style and
            // both marked cacheable. Any other family throws IllegalStateException.
            22 -> {
                val fontState = receiver as M0.e_2
                val request = argument as M0.r_2
                val env = fontState.e
                val family = request.a
                val useDefault = if (family == null) true else family is SystemFamilyRef
                val loader = env.data as M0.p_2
                val style = request.c
                val weight = request.b

                val result: app.actresp.FontResult? = if (useDefault) {
                    app.actresp.FontResult(loader.g(weight, style), true)
                } else if (family is NamedFamilyRef) {
                    app.actresp.FontResult(loader.b(family, weight, style), true)
                } else {
                    null
                }
                result ?: throw IllegalStateException("Could not load font")
            }
            23 -> {
                val result = p1 as app.actresp.FontResult
                val cache = receiver as F.s_2
                val lock = cache.g as SyncLock
                val request = argument as M0.r_2

                // Under the cache lock, a cacheable result is stored under its request. Any other
                // result removes that request's entry, so it also evicts an earlier value.
                synchronized(lock) {
                    if (result.cacheable) {
                        (cache.h as LruMap).put(request, result)
                    } else {
                        (cache.h as LruMap).remove(request)
                    }
                }
                kotlin.Unit
            }
            24 -> {
                val command = p1 as N0.g_2
                val receiverEditor = receiver as N0.g_2

                // The marker " > " flags the command that is the same instance as receiver; others
                // get three spaces, so both prefixes are three characters wide. Commit and
                // composing commands report only the text length and the cursor position.
                val prefix = if (receiverEditor === command) " > " else "   "
                val description = when (command) {
                    is N0.a_2 -> "CommitTextCommand(text.length=${command.a.g.length}, newCursorPosition=${command.b})"
                    is N0.v_2 -> "SetComposingTextCommand(text.length=${command.a.g.length}, newCursorPosition=${command.b})"
                    is N0.u_2 -> command.toString()
                    is N0.e_2 -> command.toString()
                    is N0.f_2 -> command.toString()
                    is N0.w_2 -> command.toString()
                    is N0.i_2 -> "FinishComposingTextCommand()"
                    is N0.d -> "DeleteAllCommand()"
                    else -> "Unknown EditCommand: ${command::class.simpleName ?: "{anonymous EditCommand}"}"
                }
                "$prefix$description"
            }
            25 -> {
                // The position provider is set before the refresh, so the refresh uses the new
                // provider. A new PopupDisposer is returned.
                val popupLayout = receiver as PopupWindowLayout
                popupLayout.setPositionProvider(argument as PositionProvider)
                popupLayout.refreshPosition()
                PopupDisposer()
            }
            // Kinds 26 and 27 place the captured unit with the layerBlock of a BlockLayerNode or a
            // GraphicsLayerNode. That node is read at invocation, not at construction.
            26 -> {
                val target = p1 as VocabSheetTarget
                val layerBlock = (argument as app.values.BlockLayerNode).layerBlock
                VocabSheetTarget.placeWithLayer(target, receiver as UnitIdent, layerBlock)
                kotlin.Unit
            }
            27 -> {
                val target = p1 as VocabSheetTarget
                val layerBlock = (argument as app.values.GraphicsLayerNode).layerBlock
                VocabSheetTarget.placeWithLayer(target, receiver as UnitIdent, layerBlock)
                kotlin.Unit
            }
            28 -> {
                // Adds the item, sets active to true and returns a DeckActionCall of kind 2
                // holding the holder and the item.
                val holder = receiver as app.vocab.state.Scoped
                val items = holder.items
                val a = argument as app.vocab.state.ScopedItem
                items.add(a)
                holder.active.value = true
                DeckActionCall(2, holder, a)
            }
            else -> {
                val a = argument as app.actmod.ScopeOwner
                val body = app.actmod.CoroutineBody(a, null)
                val scope = receiver as CoroutineScope
                scope.launch(block = body)
                app.actmod.CoroutineDisposer()
            }
        }
    }
}
