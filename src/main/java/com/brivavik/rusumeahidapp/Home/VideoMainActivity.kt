/*
 * Shows a list of videos fetched as JSON from a URL passed in the starting intent, and plays a
 * tapped entry in an embedded VideoView. onCreate loads an interstitial and a banner ad, shows a
 * blocking progress dialog, then queues a Volley GET whose response fills videoDataList and binds
 * it to the ListView through VideoAdapter. A tap on a row may load another interstitial, then
 * hands the row's videoId to YouTubeExtractor; bindVideo sets the first stream URL on the
 * VideoView, whose prepared listener starts playback. The disposable field holds the one running
 * extraction and is shared by the tap handler and onDestroy.
 */
package com.brivavik.rusumeahidapp.Home

import android.app.ProgressDialog
import android.os.Bundle
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.commit451.youtubeextractor.YouTubeExtraction
import com.commit451.youtubeextractor.YouTubeExtractor
import com.brivavik.rusumeahidapp.Adapter.VideoAdapter
import com.brivavik.rusumeahidapp.Contecs.App
import com.brivavik.rusumeahidapp.Data.VideoData
import com.brivavik.rusumeahidapp.R
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import java.util.ArrayList
import java.util.Random

class VideoMainActivity : AppCompatActivity() {
    internal lateinit var videListView: ListView
    lateinit var videoView: VideoView
    private var progressDialog: ProgressDialog? = null
    /**
     * Filled only by the Volley response and read by the click listener by row position; it is the
     * same list given to VideoAdapter, so row positions and list indexes match.
     */
    private var videoDataList: MutableList<VideoData>? = null
    private val extractor = YouTubeExtractor.create()
    /**
     * Offset handed to seekTo when the video is prepared; reset to 0 after each use.
     */
    private var startPosition = 0
    /**
     * Subscription to the current extraction; disposed before a new tap starts another, and in
     * onDestroy.
     */
    private var disposable: Disposable? = null
    private lateinit var mInterstitialAd: InterstitialAd
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_video)

        //INTERSTITIAL 1.1
        mInterstitialAd = InterstitialAd(this)
        // The ad unit id is the concatenation of two values from MainSplachActivity, and the ad is
        // shown as soon as it finishes loading.
        mInterstitialAd.adUnitId = MainSplachActivity.siDat + MainSplachActivity.item.snqI1
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // The listener reads the mInterstitialAd field when loading ends, so it checks whichever
        // ad the field holds at that moment.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                }
            }
        }

        //BANNER1
        val adRequestBanner = AdRequest.Builder()
        val adView = AdView(this)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = MainSplachActivity.siDat + MainSplachActivity.item.snqb
        // The banner is created in code and added to the adss1 RelativeLayout rather than declared
        // in the layout.
        val layoutBanner = findViewById<RelativeLayout>(R.id.adss1)
        layoutBanner.addView(adView)
        adView.loadAd(adRequestBanner.build())

        // Not cancelable, so the screen stays blocked until the Volley response or error listener
        // dismisses it.
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(getString(R.string.loding))
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()

        videListView = findViewById(R.id.videListView)
        videoView = findViewById(R.id.video_view)

        // The title comes from the "grobname" extra and the request URL from "groburl".
        val name = intent.getStringExtra("grobname")
        val url = intent.getStringExtra("groburl")

        videoDataList = ArrayList<VideoData>()
        val txtTitle = findViewById<TextView>(R.id.textViewvi)
        txtTitle.text = name
        // Expects a JSON object whose items array holds entries with snippet.title and
        // snippet.resourceId.videoId; an entry with videoId "abc" and title "Intro" becomes one
        // VideoData row.
        val request = JsonObjectRequest(Request.Method.GET, url, null, Response.Listener { response ->
            progressDialog!!.dismiss()
            try {
                // getJSONArray and getJSONObject throw JSONException on a missing key, which ends
                // the loop before the adapter is set, so videos parsed up to that point are not
                // shown.
                val jsonArray = response.getJSONArray("items")

                for (i in 0 until jsonArray.length()) {
                    val item = jsonArray.getJSONObject(i)
                    val snippet = item.getJSONObject("snippet")
                    val resourceId = snippet.getJSONObject("resourceId")

                    val videoData = VideoData()
                    videoData.videoId = resourceId.getString("videoId")
                    videoData.videoname = snippet.getString("title")
                    videoDataList!!.add(videoData)
                }
                val videoAdapter = VideoAdapter(videoDataList!!, applicationContext )
                videListView.adapter = videoAdapter
                videoAdapter.notifyDataSetChanged()

            } catch (e: JSONException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, e.message, Toast.LENGTH_SHORT).show()
            }
        }, Response.ErrorListener { error ->
            progressDialog!!.dismiss()
            Toast.makeText(applicationContext, error.message, Toast.LENGTH_SHORT).show()
        })
        // The request goes through the shared queue of App.instance; its listeners run after
        // onCreate returns, so the click listener below is registered before any rows exist.
        App.instance!!.addToRequestQueue(request)

        //Click ListViewItem

        videListView.setOnItemClickListener { parent, view, position, id ->
            val videoData = videoDataList!![position]

            videoView.visibility = View.VISIBLE

            // Roll 1..9 to decide whether an interstitial is shown
            val adRoll :Int = Random().nextInt(9) + 1
            // Rolls 1, 4 and 8 each load a different ad unit, so an interstitial is requested on 3
            // of the 9 values, about one tap in three; the other six values load none.
            if (adRoll == 1){
                mInterstitialAd = InterstitialAd(this@VideoMainActivity)
                mInterstitialAd.adUnitId = MainSplachActivity.siDat + MainSplachActivity.item.snqI
                mInterstitialAd.loadAd(AdRequest.Builder().build())
                mInterstitialAd.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                        }
                    }
                }
            }
            if (adRoll == 4){
                //INTERSTITIAL 2.1
                mInterstitialAd = InterstitialAd(this@VideoMainActivity)
                mInterstitialAd.adUnitId = MainSplachActivity.siDat + MainSplachActivity.item.snqI1
                mInterstitialAd.loadAd(AdRequest.Builder().build())
                mInterstitialAd.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                        }
                    }
                }
            }
            if (adRoll == 8){
                //INTERSTITIAL 3.1
                mInterstitialAd = InterstitialAd(this@VideoMainActivity)
                mInterstitialAd.adUnitId = MainSplachActivity.siDat + MainSplachActivity.item.snqI2
                mInterstitialAd.loadAd(AdRequest.Builder().build())
                mInterstitialAd.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                        }
                    }
                }
            }



            // Extraction runs on the io scheduler; the result is delivered on the main thread
            // because bindVideo touches the VideoView. A newer tap drops the older extraction.
            disposable?.dispose()
            // videoId is always set, because the parser reads it with getString, which throws
            // rather than returning null.
            disposable = extractor.extract(videoData.videoId!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { extraction ->
                        bindVideo(extraction)
                    }, Consumer { throwable ->
                        onError(throwable)
                    })

            // Playback starts only after preparation: seek to startPosition, clear it so a later
            // preparation starts from 0, then start.
            videoView.setOnPreparedListener{
                videoView.seekTo(startPosition)
                startPosition = 0
                videoView.start()
        }
            // Playback errors are only logged here.
            videoView.setOnErrorListener { e ->
                e.printStackTrace()
                false
            }
        }

    }

    override fun onDestroy() {
        // progressDialog is set in onCreate, so it is non-null here. Disposing the extraction
        // keeps bindVideo from running against this activity's views after it is destroyed.
        progressDialog!!.dismiss()
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Extraction failures are only logged; the user gets no message and the VideoView keeps its
     * previous source.
     */
    fun onError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    fun bindVideo(extraction: YouTubeExtraction) {
        // Takes the first entry of videoStreams without choosing by quality; first() throws
        // NoSuchElementException if the list is empty.
        val videoUrl = extraction.videoStreams.first().url
        videoView.setVideoURI(Uri.parse(videoUrl))
    }

}
