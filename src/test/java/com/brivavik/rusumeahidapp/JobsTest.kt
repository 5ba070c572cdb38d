package com.brivavik.rusumeahidapp

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.GridView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivavik.rusumeahidapp.Data.HomeData
import com.brivavik.rusumeahidapp.Data.NewData
import com.brivavik.rusumeahidapp.Data.VideoData
import com.brivavik.rusumeahidapp.Home.HomeMainActivity
import com.brivavik.rusumeahidapp.Home.MainSplachActivity
import com.brivavik.rusumeahidapp.Home.NewMainActivity
import com.brivavik.rusumeahidapp.Home.VideoMainActivity
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdView
import com.ixidev.gdpr.GDPRChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** One test for each thing the app does, against the feed stand-in in stubs/feed. */
@RunWith(RobolectricTestRunner::class)
class JobsTest {
    /**
     * The store link that both share and rate must use.
     */
    private val market = "market://details?id=com.brivavik.rusumeahidapp"

    /**
     * The adapter is the sign that the channel's playlist has loaded.
     */
    private fun openChannel(home: HomeMainActivity, position: Int): VideoMainActivity {
        home.homeGridView.tap(position)
        val video = next(home, VideoMainActivity::class.java)
        idleUntil { video.videListView.adapter != null }
        return video
    }

    @Test
    fun splashReadsSettingsThenOpensHomeAfter5s() {
        MainSplachActivity.item.kgenm = null
        // Taken before launch so the 5000 ms bound counts from the start rather than from when the
        // settings arrived.
        val launched = SystemClock.uptimeMillis()
        val splash = launch()
        assertTrue(splash is MainSplachActivity)
        assertTrue(splash.findViewById<View>(R.id.splachImageView).isShown)
        idleUntil { MainSplachActivity.item.kgenm != null }
        assertEquals("1000000002", MainSplachActivity.item.snqb1)
        // siDat ends in a slash because ad unit ids are siDat plus a slot: with snqb1 this gives
        // ca-app-pub-3940256099942544/1000000002, the home banner id checked in
        // bannersAskForNonPersonalizedAds.
        assertEquals("ca-app-pub-3940256099942544/", MainSplachActivity.siDat)
        // The settings may arrive while the splash's animation runs on; either way not before 5000 ms.
        idleFor(launched + 4999 - SystemClock.uptimeMillis())
        // peek leaves the intent queued, so next() below still finds it.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idleFor(5000)
        next(splash, HomeMainActivity::class.java)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun homeShowsChannelGrid() {
        val home = openHome()
        val names = home.homeGridView.texts { (it as HomeData).grobname }
        println("MainSplachActivity -> HomeMainActivity, channels: $names")
        assertEquals(listOf("Cartoons", "Songs", "Coming soon"), names)
        // A real cell is built to check that the name reaches the text view, not just the item.
        val cell = home.homeGridView.adapter.getView(1, null, home.homeGridView)
        assertEquals("Songs", cell.findViewById<TextView>(R.id.itemTextView).text)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // A home screen destroyed right after create, before its data arrives, must still dismiss
        // its progress dialog, which is now the latest one.
        Robolectric.buildActivity(HomeMainActivity::class.java).create().destroy()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun channelTapOpensItsVideos() {
        val home = openHome()
        home.homeGridView.tap(1)
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(VideoMainActivity::class.java.name, intent.component!!.className)
        // The channel's name and playlist url travel to the video screen as extras.
        assertEquals("Songs", intent.getStringExtra("grobname"))
        assertEquals("http://127.0.0.1:8765/playlist2.json", intent.getStringExtra("groburl"))

        home.homeGridView.tap(2)
        // The first intent was already taken above, so null here means the third channel started
        // nothing and only showed a toast.
        assertNull(shadowOf(home).nextStartedActivity)
        assertEquals(home.getString(R.string.intdrona), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bannerTogglesSideMenu() {
        val home = openHome()
        val banner = home.findViewById<View>(R.id.bannerImageView)
        val entries = listOf(R.id.shier, R.id.reter, R.id.mew_app, R.id.exite).map { home.findViewById<View>(it) }
        // The menu starts closed, and isShown needs every ancestor to be visible, so it follows
        // the menu pane.
        assertTrue(entries.none { it.isShown })
        banner.performClick()
        assertTrue(entries.all { it.isShown })
        banner.performClick()
        assertTrue(entries.none { it.isShown })
    }

    @Test
    fun shareSendsTheAppLink() {
        val home = openHome()
        home.findViewById<View>(R.id.shier).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("text/plain", intent.type)
        // The share text is the sntent string, a newline, then the store link.
        assertEquals(home.getString(R.string.sntent) + "\n" + market, intent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun rateOpensTheStorePage() {
        val home = openHome()
        home.findViewById<View>(R.id.reter).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(market, intent.dataString)
    }

    @Test
    fun moreAppsListsAppsAndOpensTheirStorePage() {
        val home = openHome()
        home.findViewById<View>(R.id.mew_app).performClick()
        val new = next(home, NewMainActivity::class.java)
        idleUntil { new.newListView.adapter != null }
        assertEquals(listOf("Puzzle Time", "Color Quiz"), new.newListView.texts { (it as NewData).application_Name })
        new.newListView.tap(1)
        // Position 1 is Color Quiz, so its package ends the store link.
        assertEquals("market://details?id=com.brivavik.colorquiz", shadowOf(new).nextStartedActivity.dataString)
        home.findViewById<View>(R.id.mew_app).performClick()
        // A second apps screen destroyed right after create must dismiss its own progress dialog.
        Robolectric.buildActivity(NewMainActivity::class.java, shadowOf(home).nextStartedActivity).create().destroy()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun exitEndsTheProcess() {
        val home = openHome()
        assertExits { home.findViewById<View>(R.id.exite).performClick() }
    }

    @Test
    fun backTwiceWithin2sLeaves() {
        val home = openHome()
        home.onBackPressed()
        assertEquals(home.getString(R.string.back), ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        // Presses come at t, t+2000 and t+3999. The second press comes too late to count, so the
        // window is shorter than 2000 ms, while the third comes 1999 ms after the second and
        // closes the screen.
        idleFor(2000)
        home.onBackPressed()
        assertFalse(home.isFinishing)
        idleFor(1999)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun channelListsItsVideos() {
        val home = openHome()
        val video = openChannel(home, 0)
        // The heading shows the grobname extra that the grid passed.
        assertEquals("Cartoons", video.findViewById<TextView>(R.id.textViewvi).text)
        assertEquals(listOf("Cartoon one", "Cartoon two"), video.videListView.texts { (it as VideoData).videoname })
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Closed while its list is still loading, the screen takes its progress dialog with it.
        home.homeGridView.tap(1)
        // Only create() runs, so the playlist request is still unanswered when the dialog is
        // checked.
        val closed = Robolectric.buildActivity(VideoMainActivity::class.java, shadowOf(home).nextStartedActivity).create()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        closed.destroy()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun videoTapPlaysTheExtractedStream() {
        val video = openChannel(openHome(), 0)
        // Position 1 is Cartoon two, whose stream the extractor serves as cartoon02.mp4, so its
        // video id is cartoon02.
        video.videListView.tap(1)
        assertEquals(View.VISIBLE, video.videoView.visibility)
        val player = video.videoView.getChildAt(0) as android.widget.VideoView
        // Extraction is asynchronous, so the url is set only after the looper delivers its result.
        idleUntil { shadowOf(player).videoURIString != null }
        assertEquals("http://127.0.0.1:8765/video/cartoon02.mp4", shadowOf(player).videoURIString)
        // The shadow player never prepares by itself, so the test fires the prepared callback, and
        // the app answers by starting playback.
        shadowOf(player).onPreparedListener.onPrepared(null)
        assertTrue(player.isPlaying)
    }

    @Test
    fun bannersAskForNonPersonalizedAds() {
        val home = openHome()
        val homeBanner = home.findViewById<RelativeLayout>(R.id.adss2).getChildAt(0) as AdView
        assertEquals(GDPRChecker.Request.NON_PERSONALIZED, GDPRChecker.getRequest())
        assertEquals("ca-app-pub-3940256099942544/1000000002", homeBanner.adUnitId)
        // Non-personalized consent becomes npa=1 in the AdMob extras of the banner's request.
        assertEquals("1", homeBanner.adRequest.getNetworkExtrasBundle(AdMobAdapter::class.java).getString("npa"))
        val video = openChannel(home, 0)
        val videoBanner = video.findViewById<RelativeLayout>(R.id.adss1).getChildAt(0) as AdView
        // The video screen's banner uses its own slot after the same prefix.
        assertEquals("ca-app-pub-3940256099942544/1000000001", videoBanner.adUnitId)
    }
}
