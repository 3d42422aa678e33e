/*
 * A base activity that can reveal a loading view.
 */
package base

import android.view.View
import androidx.fragment.app.FragmentActivity
import ru.lifemart.android.R

abstract class BaseActivity : FragmentActivity() {

    fun showLoading() {
        // The !! throws if the content set has no view with id loading.
        findViewById<View>(R.id.loading)!!.visibility = View.VISIBLE
    }
}
