/*
 * Robolectric tests of the rules the jobs rest on: the splash's package check and its halt on
 * incomplete settings, the flopV switch, and the video screen's failure path. Before each test,
 * siDat is fixed and kgenm is cleared, because both are static and outlive a test.
 */
package com.brivavik.rusumeahidapp

import android.content.Intent
import android.view.View
import com.brivavik.rusumeahidapp.Home.HomeMainActivity
import com.brivavik.rusumeahidapp.Home.MainSplachActivity
import com.brivavik.rusumeahidapp.Home.VideoMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The rules and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Before
    fun settings() {
        MainSplachActivity.siDat = "ca-app-pub-1/"
        MainSplachActivity.item.kgenm = null
    }

    @Test
    fun splashQuitsOnAnotherPackageAndStaysOnMalformedSettings() {
        // All eight fields are set, so nothing is missing in the first feed and only its kgenm can
        // make the app quit.
        val settings = """"sip":"1","prvice":"p","snqb":"2","snqb1":"3","snqI":"4","snqI1":"5","snqI2":"6","flopV":"n""""
        withFeed("""{"Pakgenm":[{"kgenm":"com.example.other",$settings}]}""") {
            // idleUntil { false } keeps pumping the looper until the exit happens or time runs
            // out.
            assertExits { launch(); idleUntil { false } }
        }
        // Only kgenm is given, so the splash never starts home, even after 5000 ms, and stays
        // open.
        withFeed("""{"Pakgenm":[{"kgenm":"com.brivavik.chpompapp"}]}""") {
            val splash = launch()
            idleUntil { MainSplachActivity.item.kgenm != null }
            idleFor(5000)
            assertNull(shadowOf(splash).peekNextStartedActivity())
            assertFalse(splash.isFinishing)
        }
    }

    @Test
    fun onlyFlopVExactlyVHidesMoreApps() {
        // The check is case-sensitive: "v" hides more apps, while "V" leaves it shown.
        for ((flopV, shown) in listOf("v" to View.GONE, "V" to View.VISIBLE)) {
            MainSplachActivity.item.flopV = flopV
            val home = Robolectric.buildActivity(HomeMainActivity::class.java).setup().get()
            assertEquals(shown, home.findViewById<View>(R.id.mew_app).visibility)
        }
    }

    @Test
    fun unansweredChannelShowsErrorAndDismissesProgress() {
        // There is no withFeed here, so the request goes straight to port 1 on this machine and
        // fails, taking the error path.
        val intent = Intent().putExtra("grobname", "Gone").putExtra("groburl", "http://127.0.0.1:1/gone.json")
        Robolectric.buildActivity(VideoMainActivity::class.java, intent).setup()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
