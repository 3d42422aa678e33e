/*
 * A fragment base that inflates layoutResId as its view, can swallow Back, and reaches components
 * and the host activity.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import components.findComponent

abstract class BaseFragment : Fragment() {

    abstract val layoutResId: Int

    /**
     * When false, Back is consumed while this fragment is shown. Read in onCreate.
     */
    var hasBackNavigation = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set hasBackNavigation before onCreate, such as in an init block; later changes have no
        // effect.
        if (!hasBackNavigation) {
            // The empty callback is bound to this fragment's lifecycle. It consumes Back while the
            // fragment is started and is removed when the fragment is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(this) {}
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutResId, container, false)

    fun <T> injectComponent(type: Class<T>): T = findComponent(type)

    /**
     * Throws ClassCastException when the host isn't a BaseActivity.
     */
    fun baseActivity() = requireActivity() as BaseActivity
}
