/*
 * Turns a delivery estimate into display text and an icon. kind is fixed at construction from the
 * model's type name. buildText formats date and time afresh on each call, and getIcon picks a
 * drawable by kind.
 */
package delivery

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import model.DeliveryInfo
import ru.lifemart.android.R

/**
 * When a delivery or pickup is expected: the date's time of day, shown in displayTimeZone (the
 * device's zone when null), after the minutes it takes when there are any.
 */
class DeliveryTimeInfo(
    type: DeliveryInfo.Type,
    private val date: Date,
    private val time: Int,
    private val displayTimeZone: String?,
) {

    /**
     * UNKNOWN has no Type counterpart, so valueOf never yields it from a Type.
     */
    enum class DeliveryInfoKind { DELIVERY_HIGH_LOAD, DELIVERY_REGULAR, DELIVERY_CLOSED, SELF_REGULAR, UNKNOWN }

    /**
     * Matched by name, so renaming a constant in either enum makes valueOf throw
     * IllegalArgumentException for that type.
     */
    val kind = DeliveryInfoKind.valueOf(type.name)

    fun buildText(context: Context): String {
        // A new format per call, since SimpleDateFormat isn't thread-safe and its zone is set
        // below.
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        // An unknown zone ID makes TimeZone.getTimeZone return GMT instead of failing; e.g.
        // Europe/Moscow shows 18:30 for 15:30 UTC.
        format.timeZone = displayTimeZone?.let(TimeZone::getTimeZone) ?: TimeZone.getDefault()
        val timeOfDay = format.format(date)
        // With time 25 the string resource gets 25 and the time of day; with 0 or less only the
        // time of day, such as 18:30, is returned.
        return if (time > 0) context.getString(R.string.delivery_info_time_with_minutes, time, timeOfDay) else timeOfDay
    }

    fun getIcon(context: Context): Drawable? {
        val icon = when (kind) {
            DeliveryInfoKind.DELIVERY_HIGH_LOAD -> R.drawable.ic_delivery_high_load
            DeliveryInfoKind.DELIVERY_REGULAR -> R.drawable.ic_delivery_regular
            DeliveryInfoKind.DELIVERY_CLOSED -> R.drawable.ic_delivery_closed
            DeliveryInfoKind.SELF_REGULAR -> R.drawable.ic_self_regular
            // return null leaves the function, skipping the drawable lookup.
            DeliveryInfoKind.UNKNOWN -> return null
        }
        return ContextCompat.getDrawable(context, icon)
    }
}
