/*
 * Helpers shared by the Robolectric tests to start MainActivity, open screens, read the shown
 * screen and move the main looper's clock. Every call that changes state ends by running the
 * looper, so posted work has finished before the test checks anything.
 */
package ru.lifemart.android

import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** Starts the app as a person would, and runs what its start posts. */
fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

fun idle() = ShadowLooper.idleMainLooper()

/** Opens a screen through the app router, as the app's screens do. */
fun MainActivity.open(create: () -> Fragment) {
    component.router().navigateTo(FragmentScreen { create() })
    idle()
}

/**
 * Null when the container holds no fragment.
 */
val MainActivity.shown: Fragment? get() = supportFragmentManager.findFragmentById(R.id.container)

/** Lets the given time pass on the main looper's clock. */
fun advance(millis: Long) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
