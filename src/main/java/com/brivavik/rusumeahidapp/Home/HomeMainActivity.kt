/*
 * Home screen with a sliding menu and a grid of entries fetched as JSON. onCreate runs the GDPR
 * check and shows a progress dialog that cannot be cancelled. It then loads a banner ad and an
 * interstitial ad, whose unit ids join MainSplachActivity.siDat with fields of
 * MainSplachActivity.item, wires the menu rows, and queues a GET for R.string.url_Grob through
 * App.instance. Either callback dismisses the dialog, and a successful parse fills homeData and
 * binds a HomeAdapter to the grid. Tapping a cell opens VideoMainActivity with that entry's name
 * and url, and back must be pressed twice within two seconds to leave.
 */
package com.brivavik.rusumeahidapp.Home

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.brivavik.rusumeahidapp.Adapter.HomeAdapter
import com.brivavik.rusumeahidapp.Contecs.App
import com.brivavik.rusumeahidapp.Contecs.SlidingMenu
import com.brivavik.rusumeahidapp.Data.HomeData
import com.brivavik.rusumeahidapp.R
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.ixidev.gdpr.GDPRChecker

import org.json.JSONException
import org.json.JSONObject

class HomeMainActivity : AppCompatActivity() {
	lateinit var mAdView: AdView
	private var slidingMenu: SlidingMenu? = null
	/**
	 * Created empty in onCreate and only appended to by the response callback; grid positions
	 * index straight into it.
	 */
	private var homeData: MutableList<HomeData>? = null
	/**
	 * Shown before the request is queued, then dismissed by either Volley callback or by
	 * onDestroy.
	 */
	private var progressDialog: ProgressDialog? = null
	internal lateinit var homeGridView: GridView
	private lateinit var mInterstitialAd: InterstitialAd
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.sliding_menu_drawer)

		// The check runs before GDPRChecker.getRequest() is read below, and that value decides
		// whether the banner asks for non-personalized ads.
		GDPRChecker()
			.withContext(this)
			.withPrivacyUrl(MainSplachActivity.item.prvice)
			.withPublisherIds("pub-" + MainSplachActivity.item.sip)
			.check()

		homeData = ArrayList()
		homeGridView = findViewById(R.id.homeGridView)
		slidingMenu = findViewById(R.id.iSlidingMenu)

		progressDialog = ProgressDialog(this)
		progressDialog!!.setMessage(getString(R.string.loding))
		progressDialog!!.setCancelable(false)
		progressDialog!!.show()

		val builder: AdRequest.Builder = AdRequest.Builder()
		val request = GDPRChecker.getRequest()
		val adView = AdView(this)
		adView.setAdSize(AdSize.BANNER)
		adView.adUnitId = MainSplachActivity.siDat + MainSplachActivity.item.snqb1
		val layout = findViewById<RelativeLayout>(R.id.adss2)
		layout.addView(adView)


		// For non-personalized consent the banner request carries the AdMob extra "npa" set to
		// "1".
		if (request == GDPRChecker.Request.NON_PERSONALIZED) {
			val extras = Bundle()
			extras.putString("npa", "1")
			builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
		}
		adView.loadAd(builder.build())

		mInterstitialAd = InterstitialAd(this)
		mInterstitialAd.adUnitId = MainSplachActivity.siDat + MainSplachActivity.item.snqI
		mInterstitialAd.loadAd(AdRequest.Builder().build())
		// Shows the interstitial as soon as it finishes loading, without waiting for any user
		// action.
		mInterstitialAd.adListener = object : AdListener() {
			override fun onAdLoaded() {
				if (mInterstitialAd.isLoaded) {
					mInterstitialAd.show()
				}
			}
		}
		// Kotlin's nullable equals returns false for a null flopV, so in that case the new-apps
		// row stays visible.
		if (MainSplachActivity.item.flopV.equals("v")) {
			val layout = findViewById< LinearLayout>(R.id.mew_app)
			layout.visibility= View.GONE
		} else {
			val layout = findViewById< LinearLayout>(R.id.mew_app)
			layout.visibility= View.VISIBLE
		}

		val bannerImageView = findViewById<ImageView>(R.id.bannerImageView)
		bannerImageView.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View) {

				slidingMenu!!.toggle()
			}
		})


		val shier = findViewById<LinearLayout>(R.id.shier)
		shier.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View) {
				val intent = Intent()
				intent.action = Intent.ACTION_SEND
				intent.type = "text/plain"
				// The shared text is the sntent string, a newline, then the store link for this
				// package.
				intent.putExtra(
					Intent.EXTRA_TEXT, getString(R.string.sntent)
							+ "\n" + Uri.parse("market://details?id=" + packageName)
				)
				startActivity(intent)

			}
		})

		val exite = findViewById<LinearLayout>(R.id.exite)

		exite.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View) {
				// Ends the whole process at once rather than finishing this activity.
				System.exit(0)


			}
		})




		val mew_app = findViewById<LinearLayout>(R.id.mew_app)
		mew_app.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View) {
				startActivity(Intent(applicationContext, NewMainActivity::class.java))

			}
		})

		val reter = findViewById<LinearLayout>(R.id.reter)
		reter.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View) {
				startActivity(
					Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=$packageName")
					)
				)

			}
		})







		val url = getString(R.string.url_Grob)
		// Volley delivers both listeners on the main thread, so they can touch the dialog, grid
		// and toasts directly.
		val channelsRequest = JsonObjectRequest(Request.Method.GET, url, null,
			object : Response.Listener<JSONObject> {
				override fun onResponse(response: JSONObject) {
					progressDialog!!.dismiss()
					Log.d("json", response.toString())

					try {
						// Each element needs image, name and url. getString throws JSONException
						// on a missing key, which ends the loop: earlier entries stay in homeData
						// but no adapter is set, and the toast shows the message.
						val jsonArray = response.getJSONArray("grob")
						for (i in 0 until jsonArray.length()) {
							val jsonObject = jsonArray.getJSONObject(i)
							val data = HomeData()
							data.grobimage = jsonObject.getString("image")
							data.grobname = jsonObject.getString("name")
							data.groburl = jsonObject.getString("url")
							homeData!!.add(data)

						}

						// The adapter receives the same list instance, which keeps click positions
						// aligned with homeData.
						val homeAdapter =
							HomeAdapter(
								homeData!!,
								applicationContext
							)
						homeGridView.adapter = homeAdapter
						homeAdapter.notifyDataSetChanged()


					} catch (e: JSONException) {
						e.printStackTrace()
						Toast.makeText(applicationContext, e.message, Toast.LENGTH_SHORT).show()
					}


				}
			}, object : Response.ErrorListener {
				override fun onErrorResponse(error: VolleyError) {

					progressDialog!!.dismiss()
					Toast.makeText(
						applicationContext,
						error.message,
						Toast.LENGTH_SHORT
					).show()


				}
			})
		// App.instance must already be set here, or the !! throws before the request is queued.
		App.instance!!.addToRequestQueue(channelsRequest)

		homeGridView.onItemClickListener =
			object : AdapterView.OnItemClickListener {
				override fun onItemClick(
					parent: AdapterView<*>, itemView: View,
					position: Int, id: Long
				) {
					val data = homeData!![position]
					// Only an empty url shows the intdrona message. A null url does not equal "",
					// so it takes the else branch and is passed on as null.
					if (data.groburl == "") {
						Toast.makeText(
							this@HomeMainActivity,
							getString(R.string.intdrona),
							Toast.LENGTH_LONG
						).show()
					} else {
						val intent = Intent(
							this@HomeMainActivity,
							VideoMainActivity::class.java
						)
						intent.putExtra("grobname", data.grobname)
						intent.putExtra("groburl", data.groburl)
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						startActivity(intent)
					}
				}
			}
	}

	override fun onDestroy() {
		// progressDialog is assigned in onCreate, so the !! holds once onCreate has run;
		// dismissing it here keeps the dialog window from outliving the activity.
		progressDialog!!.dismiss()
		super.onDestroy()
	}

	/**
	 * Set by the first back press and cleared by the delayed runnable, so only a second press
	 * within the window exits.
	 */
	var doubleBackToExitPressedOnce: Boolean = false
	override fun onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed()
			return
		}

		this.doubleBackToExitPressedOnce = true
		Toast.makeText(
			this,
			getString(R.string.back),
			Toast.LENGTH_SHORT
		).show()

		// After 2000 ms the flag resets, so a press after that shows the toast again instead of
		// leaving.
		Handler().postDelayed(object : Runnable {
			override fun run() {
				doubleBackToExitPressedOnce = false
			}
		}, 2000)
	}
}
