/*
 * Checks DeliveryTimeInfo under Robolectric: each DeliveryInfo.Type gives a kind of the same name
 * and an icon, and buildText gives the time of day in the given zone, with the minutes in front
 * only when there are some.
 */
package delivery

import java.util.Date
import model.DeliveryInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeliveryTimeInfoTest {

    private val context = RuntimeEnvironment.getApplication()

    /** 2025-12-15 09:05 UTC. */
    private val date = Date(1_765_789_500_000)

    @Test
    fun eachTypeHasItsKindAndIcon() {
        for (type in DeliveryInfo.Type.values()) {
            val info = DeliveryTimeInfo(type, date, 0, null)
            assertEquals(type.name, info.kind.name)
            assertNotNull(info.getIcon(context))
        }
    }

    @Test
    fun textIsTheTimeOfDayInTheGivenZoneAfterTheMinutesWhenThereAreAny() {
        assertEquals("09:05", DeliveryTimeInfo(DeliveryInfo.Type.DELIVERY_REGULAR, date, 0, "UTC").buildText(context))
        // 09:05 UTC is 12:05 in Moscow, three hours ahead, and the 45 minutes are put in front of
        // it with a space.
        assertEquals("45 min 12:05", DeliveryTimeInfo(DeliveryInfo.Type.DELIVERY_REGULAR, date, 45, "Europe/Moscow").buildText(context))
    }
}
