/*
 * Draws a row of progress segments and times the running story. Timing lives in elapsed and
 * resumedAt. selectStory resets them, resume posts storyEnd for the time left, and pause banks the
 * time run so far. storyEnd fills the segment and calls the listener. onDraw reads the same two
 * fields and, while running, schedules the next frame. Set the count, duration and listener before
 * startStories.
 */
package ru.lifemart.android.view.component.stories

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ru.lifemart.android.R

/**
 * One progress segment per story. The running story's segment fills over the story duration,
 * the ones before it are full and the ones after it empty.
 */
class StoriesProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /**
     * Called from storyEnd when a story's time runs out: onNext or onComplete; this view never
     * calls onPrev.
     */
    interface StoriesListener {
        fun onNext()
        fun onPrev()
        fun onComplete()
    }

    private var storiesCount = 0
    private var storyDuration = 0L
    /**
     * selectStory stores any index; at or past storiesCount every segment draws full.
     */
    private var current = 0
    private var listener: StoriesListener? = null

    /** How long the running story ran before it last started or resumed. */
    private var elapsed = 0L

    /** When the running story last started or resumed; -1 while it is paused. */
    private var resumedAt = -1L

    /**
     * current is not advanced here, so the onNext handler must call selectStory to move on.
     */
    private val storyEnd = Runnable {
        resumedAt = -1
        // Setting elapsed to the duration keeps resume from restarting this story and draws its
        // segment full.
        elapsed = storyDuration
        // With 3 stories, only index 2 ends in onComplete.
        if (current == storiesCount - 1) listener?.onComplete() else listener?.onNext()
    }
    private val emptyPaint = Paint().apply { color = 0x33000000 }
    private val fullPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.primary) }

    /**
     * Timing is not restarted; call selectStory or startStories after changing the count.
     */
    fun setStoriesCount(count: Int) {
        storiesCount = count
        invalidate()
    }

    fun setStoryDuration(duration: Long) {
        // Read by resume and onDraw; with 0, resume returns at once, since elapsed 0 is not below
        // it.
        storyDuration = duration
    }

    fun setStoriesListener(storiesListener: StoriesListener) {
        listener = storiesListener
    }

    fun startStories() = selectStory(0)

    /**
     * resumedAt is cleared first so resume doesn't return early while another story runs; resume
     * then replaces the pending storyEnd.
     */
    fun selectStory(index: Int) {
        current = index
        elapsed = 0
        resumedAt = -1
        resume()
    }

    fun pause() {
        // Already paused: a second pause would add the same interval twice.
        if (resumedAt < 0) return
        removeCallbacks(storyEnd)
        // Resumed at 1000 ms and paused at 3500 ms adds 2500 to elapsed.
        elapsed += SystemClock.uptimeMillis() - resumedAt
        resumedAt = -1
    }

    fun resume() {
        // Returns if already running, or if the story has ended and storyEnd set elapsed to the
        // duration.
        if (resumedAt >= 0 || elapsed >= storyDuration) return
        resumedAt = SystemClock.uptimeMillis()
        removeCallbacks(storyEnd)
        // Only the time left is waited; a 5000 ms duration with 2500 elapsed posts storyEnd in
        // 2500 ms.
        postDelayed(storyEnd, storyDuration - elapsed)
        // Starts the onDraw loop, which keeps posting frames while resumedAt is set.
        invalidate()
    }

    override fun onDetachedFromWindow() {
        // Cancels the pending storyEnd and ends the frame loop; reattaching does not resume on its
        // own.
        pause()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        if (storiesCount == 0) return
        // Time since the last resume, 0 while paused.
        val running = if (resumedAt < 0) 0 else SystemClock.uptimeMillis() - resumedAt
        // The gap between segments equals the view's height.
        val gap = height.toFloat()
        // Width 300, height 4 and 3 stories give segments of (300 − 8) / 3 ≈ 97.3, starting at 0,
        // 101.3 and 202.7.
        val segment = (width - gap * (storiesCount - 1)) / storiesCount
        for (i in 0 until storiesCount) {
            val left = i * (segment + gap)
            val progress = when {
                i < current -> 1f
                // Duration 5000, elapsed 2500 and running 1000 give 0.7; the cap holds the fill at
                // 1 if storyEnd runs late.
                i == current -> ((elapsed + running).toFloat() / storyDuration).coerceAtMost(1f)
                else -> 0f
            }
            // The empty track goes first, then the fill over it.
            canvas.drawRect(left, 0f, left + segment, height.toFloat(), emptyPaint)
            canvas.drawRect(left, 0f, left + segment * progress, height.toFloat(), fullPaint)
        }
        // 16 ms is about 60 frames a second; after pause the loop stops at the next draw.
        if (resumedAt >= 0) postInvalidateDelayed(FRAME_MILLIS)
    }

    private companion object {
        const val FRAME_MILLIS = 16L
    }
}
