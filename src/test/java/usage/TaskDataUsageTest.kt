package usage

import android.telephony.TelephonyManager
import datausage.DataUsageReader
import networkstate.NetworkStateRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.DateTimeRepository
import repository.TelephonyInfo

@RunWith(RobolectricTestRunner::class)
class TaskDataUsageTest {

    @Test
    fun foregroundAndBackgroundValuesFollowTheTaskAndTheFlag() {
        assertEquals(7L, TaskDataUsage.foregroundValue("speed", false, 7))
        assertEquals(0L, TaskDataUsage.foregroundValue("speed", true, 7))
        assertEquals(0L, TaskDataUsage.foregroundValue("core", false, 7))
        assertEquals(7L, TaskDataUsage.backgroundValue("speed", true, 7))
        assertEquals(0L, TaskDataUsage.backgroundValue("speed", false, 7))
        assertEquals(0L, TaskDataUsage.backgroundValue("core", true, 7))
    }

    @Test
    fun collectorsAreEqualOverTheirSettingsAndNetworkType() {
        val app = RuntimeEnvironment.getApplication()
        val telephonyManager = shadowOf(app.getSystemService(TelephonyManager::class.java))
        telephonyManager.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        val factory = TaskNetworkStatsCollectorFactory(TelephonyInfo(app), DataUsageReader(), DateTimeRepository(), NetworkStateRepository(), 60)
        val collector = factory.create("speed", true, false)

        assertEquals(collector, factory.create("speed", true, false))
        assertEquals(collector.hashCode(), factory.create("speed", true, false).hashCode())
        assertNotEquals(collector, factory.create("video", true, false))
        assertNotEquals(collector, factory.create("speed", false, false))
        assertNotEquals(collector, factory.create("speed", true, true))
        telephonyManager.setDataNetworkType(TelephonyManager.NETWORK_TYPE_NR)
        assertNotEquals(collector, factory.create("speed", true, false))
    }
}
