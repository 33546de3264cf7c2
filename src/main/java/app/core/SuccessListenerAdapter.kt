package app.core

import com.google.android.gms.tasks.OnSuccessListener

/** A Play-services task's success listener that hands the result on to [block] (kind 1: the scanner check's). */
class SuccessListenerAdapter<T>(
    val kind: Int,
    private val block: (T) -> Unit,
) : OnSuccessListener<T> {
    override fun onSuccess(result: T) = block(result)
}
