package base

abstract class BaseDialogFragment : common.BaseDialogFragment() {

    abstract val layoutRestId: Int

    override val layoutRes: Int get() = layoutRestId
}
