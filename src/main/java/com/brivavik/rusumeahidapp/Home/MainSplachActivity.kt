/*
 * Shows an animated splash image while a Volley GET fetches a JSON configuration, then either
 * opens HomeMainActivity after a delay or ends the process. The response's "Pakgenm" array is
 * copied into the companion's shared HomeData item and siDat string, which live outside any
 * activity instance and so remain after this splash finishes. Everything after the request is
 * queued happens later in the response callback.
 */
package com.brivavik.rusumeahidapp.Home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.brivavik.rusumeahidapp.Contecs.App
import com.brivavik.rusumeahidapp.Data.HomeData
import com.brivavik.rusumeahidapp.R

import org.json.JSONException

class MainSplachActivity : AppCompatActivity() {

    companion object {
        val item = HomeData()
        /**
         * Being lateinit, reading siDat before a response has assigned it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var siDat: String
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_splach)
        val animation = AnimationUtils.loadAnimation(this, R.anim.b_sblach)
        findViewById<ImageView>(R.id.splachImageView).startAnimation(animation)
        val url = getString(R.string.url_Grob)
        val request = JsonObjectRequest(Request.Method.GET, url, null, Response.Listener { response ->
            try {
                // An empty array skips the loop entirely, so the splash stays up with no
                // navigation and no exit.
                val jsonArray = response.getJSONArray("Pakgenm")
                val lengthArray = jsonArray.length()
                // Every element writes into the same shared item until one has the expected package;
                // the item keeps that element's values, or else the last element's.
                for (i in 0 until lengthArray) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    item.kgenm = jsonObject.getString("kgenm")
                    item.sip = jsonObject.getString("sip")
                    item.prvice = jsonObject.getString("prvice")
                    item.snqb = jsonObject.getString("snqb")
                    item.snqb1 = jsonObject.getString("snqb1")
                    item.snqI = jsonObject.getString("snqI")
                    item.snqI1 = jsonObject.getString("snqI1")
                    item.snqI2 = jsonObject.getString("snqI2")
                    item.flopV = jsonObject.getString("flopV")
                    // Built from the current element's sip, so a sip of "X" gives "ca-app-pub-X/".
                    siDat = "ca-app-pub-"+ item.sip+"/"
                    // Only continue when the server reports the expected package, otherwise quit
                    if (item.kgenm == "com.brivavik.chpompapp") {
                        val handler = Handler()
                        // The 5000 ms delay counts from when the matching element is parsed, not
                        // from when the splash appeared.
                        handler.postDelayed({
                            val intent = Intent(this@MainSplachActivity, HomeMainActivity::class.java)
                            startActivity(intent)
                            finish()
                        }, 5000)
                        // Leaves the listener lambda at once, so later elements cannot overwrite
                        // the matched values in item.
                        return@Listener
                    } else if (i == lengthArray - 1) {
                        // No element has the expected package: ends the whole process, not just this
                        // activity.
                        System.exit(0)
                    }
                }
            } catch (e: JSONException) {
                // A missing key or malformed array lands here, leaving item partly filled and the
                // splash on screen.
                e.printStackTrace()
            }
        }, Response.ErrorListener { error -> Toast.makeText(applicationContext,error.message, Toast.LENGTH_SHORT).show() })
        App.instance!!.addToRequestQueue(request)
    }
}
