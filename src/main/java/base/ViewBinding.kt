/*
 * A property delegate that caches one binding per fragment view.
 */
package base

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/**
 * Binds the fragment's current view on first read, and again whenever the view is recreated.
 */
fun <T> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> {
    // Captured by the returned lambda, so each delegate keeps its own view and binding.
    var boundView: View? = null
    var binding: T? = null
    // Each read calls requireView, which throws before onCreateView and after onDestroyView, so
    // read the binding only while the view exists.
    return ReadOnlyProperty { fragment, _ ->
        val view = fragment.requireView()
        // Compared by identity; the old view and binding stay referenced until a read sees a new
        // view.
        if (view !== boundView) {
            binding = bind(view)
            boundView = view
        }
        @Suppress("UNCHECKED_CAST")
        binding as T
    }
}
