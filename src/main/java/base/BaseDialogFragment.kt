/*
 * Passes a subclass's layoutResId to the common base, which inflates it.
 */
package base

abstract class BaseDialogFragment : common.BaseDialogFragment() {

    abstract val layoutResId: Int

    override val layoutRes: Int get() = layoutResId
}
