/*
 * Builds MainActivity through setup, runs the main looper, checks which fragment is in the
 * container and draws the whole window into a bitmap that is written to disk.
 */
package ru.lifemart.android

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import onboarding.TutorialFlowFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * J1, and the README's start command: the app starts, the launch screen opens the tutorial, and a
 * screenshot of it is saved as target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun startShowsTheTutorial() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The launch screen opens the tutorial in a posted task, so the looper must run before the
        // container holds it.
        ShadowLooper.idleMainLooper()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is TutorialFlowFragment)

        val view = activity.window.decorView
        // After setup the decor view has its laid-out size, and the native graphics mode makes
        // draw produce real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The folder is made first, because opening the file fails if it does not exist; PNG is
        // lossless, so the quality of 100 has no effect.
        File("target/screenshots").mkdirs()
        File("target/screenshots/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
