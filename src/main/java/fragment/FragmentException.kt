/*
 * Runtime exception that carries the Fragment it concerns alongside the message.
 */
package fragment

import androidx.fragment.app.Fragment

class FragmentException(@JvmField val fragment: Fragment, message: String?) : RuntimeException(message)
