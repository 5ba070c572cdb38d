/*
 * Lists applications fetched from a JSON endpoint and opens the chosen one's store page. onCreate
 * shows a non-cancelable progress dialog and queues a Volley GET, and each listener dismisses that
 * dialog. On success the "application" array is turned into NewData items in newData and bound to
 * the ListView through NewAdapter. The click listener is attached before any data arrives and
 * indexes newData by position, relying on the adapter being built from that same list.
 */
package com.brivavik.rusumeahidapp.Home

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.brivavik.rusumeahidapp.Adapter.NewAdapter
import com.brivavik.rusumeahidapp.Contecs.App
import com.brivavik.rusumeahidapp.Data.NewData
import com.brivavik.rusumeahidapp.R

import org.json.JSONException

class NewMainActivity : AppCompatActivity() {

    private var newData : ArrayList<NewData>? = null
    private var progressDialog : ProgressDialog? = null
    internal lateinit var newListView : ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_new)
        newData = ArrayList()
        newListView = findViewById(R.id.newListView)
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(getString(R.string.loding))
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
        val url = getString(R.string.url_application)
        val request = JsonObjectRequest(Request.Method.GET, url, null, Response.Listener { response ->
            progressDialog!!.dismiss()
            // Logs the whole raw response under the tag "json".
            Log.d("json",response.toString())
            try {

                val jsonArray = response.getJSONArray("application")
                val lengthArray = jsonArray.length()
                for (i in 0 until lengthArray ){
                    val jsonObject = jsonArray.getJSONObject(i)
                    val item = NewData()
                    item.application_Image = jsonObject.getString("applicationImage")
                    item.application_Name = jsonObject.getString("applicationName")
                    item.application_Url = jsonObject.getString("applicationUrl")
                    newData!!.add(item)
                }

                // Attached only after the loop, so a JSONException partway through leaves the list
                // without an adapter even though earlier items were added.
                newListView.adapter = NewAdapter(newData!!, applicationContext)
                (newListView.adapter as NewAdapter).notifyDataSetChanged()
            } catch (e: JSONException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, e.message, Toast.LENGTH_SHORT).show()
            }
        }, Response.ErrorListener { error ->
            progressDialog!!.dismiss()
            Toast.makeText(applicationContext,error.message, Toast.LENGTH_SHORT).show() })
        App.instance!!.addToRequestQueue(request)

        newListView.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = newData!![position]
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+item.application_Url)))
            }
        }

    }

    override fun onDestroy() {
        // progressDialog was set in onCreate, so it is non-null here; dismissing it keeps it from
        // outliving the activity's window.
        progressDialog!!.dismiss()
        super.onDestroy()
    }
}
