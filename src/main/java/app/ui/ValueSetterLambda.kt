package app.ui

import androidx.compose.runtime.MutableState

// Callbacks that store what they receive in a state holder.

fun <T> valueSetter(state: MutableState<T>): (T) -> Unit = { state.value = it }

// Keeps at most the first 1000 characters.
fun limitedTextSetter(state: MutableState<String>): (String) -> Unit = { state.value = it.take(1000) }

/**
 * The received value is ignored; the callback only records that it fired.
 */
fun <T> flagSetter(state: MutableState<Boolean>): (T) -> Unit = { state.value = true }
