/*
 * Forwards to base.viewBinding, so both packages share one caching delegate.
 */
package common

import android.view.View
import androidx.fragment.app.Fragment
import base.viewBinding as bindView

fun <T> Fragment.viewBinding(bind: (View) -> T) = bindView(bind)
