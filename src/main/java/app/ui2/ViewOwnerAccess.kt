package app.ui2

import android.view.View

// First owner found on this view or its ancestors
val View.owner: N1.f_2?
    get() = generateSequence(this) { N1.g_2.g.invoke(it) as View? }
        .mapNotNull { N1.g_2.h.invoke(it) as N1.f_2? }
        .firstOrNull()
