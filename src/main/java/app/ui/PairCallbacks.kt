/*
 * Holds fourteen callbacks as one value: seven take no argument and seven take an untyped Any?
 * value, so each caller must pass the type its handler expects.
 */
package app.ui

data class PairCallbacks(
        val onOpen: () -> Unit,
        val onClose: () -> Unit,
        val onRetry: () -> Unit,
        val onMode: (Any?) -> Unit,
        val onStudent: (Any?) -> Unit,
        val onChapter: (Any?) -> Unit,
        val onVocab: (Any?) -> Unit,
        val onMap: (Any?) -> Unit,
        val onKind: (Any?) -> Unit,
        val onScan: () -> Unit,
        val onTogglePaste: () -> Unit,
        val onPasted: (Any?) -> Unit,
        val onSendPasted: () -> Unit,
        val onDone: () -> Unit)
