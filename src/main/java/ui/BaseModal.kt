/*
 * A dialog fragment base that inflates getLayoutRes, with a view binding function for callers that
 * pass the fragment as an argument.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import base.viewBinding as bindView

abstract class BaseModal : DialogFragment() {

    abstract fun getLayoutRes(): Int

    /**
     * Not attached to the container, since the dialog adds the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutRes(), container, false)

    /**
     * dismiss, not dismissAllowingStateLoss, so calling it after state is saved throws
     * IllegalStateException.
     */
    fun closeModal() = dismiss()
}

/**
 * The same delegate as base.viewBinding, with the fragment as an argument instead of a receiver.
 */
fun <T> viewBinding(fragment: Fragment, bind: (View) -> T) = fragment.bindView(bind)
