package fragment

import androidx.fragment.app.Fragment as BaseFragment

/**
 * Unchecked exception that carries the fragment it concerns. The message may be null.
 */
class FragmentException(@JvmField val fragment: BaseFragment, message: String?) : RuntimeException(message)
