/*
 * Applies window insets as view margins through a caller's block.
 */
package insets

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * On each window insets pass, the block edits this view's margins from the status and navigation
 * bar insets, and the view gets its margins back.
 */
fun View.setupInsetsListener(block: (params: ViewGroup.MarginLayoutParams, statusBar: Insets, navigationBar: Insets) -> Unit) {
    // Replaces any listener set earlier on this view; it runs on each insets dispatch, such as
    // after requestApplyInsets.
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        // params is the view's own layout params, cast to margins, so ClassCastException follows
        // when the parent's params have none; the block edits this object in place.
        block(
            params,
            insets.getInsets(WindowInsetsCompat.Type.statusBars()),
            insets.getInsets(WindowInsetsCompat.Type.navigationBars()),
        )
        // Reassigning layoutParams requests layout, so the edited margins take effect.
        view.layoutParams = params
        // Returned unconsumed, so child views still receive the insets.
        insets
    }
}
