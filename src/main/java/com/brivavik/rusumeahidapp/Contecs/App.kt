/*
 * onCreate sets the static instance and builds the one Volley queue before any activity starts, so
 * App.instance and addToRequestQueue work from every screen but stay unset before then.
 */
package com.brivavik.rusumeahidapp.Contecs

import android.app.Application
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * The Application named in the manifest. It holds the one request queue that every screen uses.
 */
class App : Application() {
	private lateinit var requestQueue: RequestQueue

	override fun onCreate() {
		super.onCreate()
		instance = this
		requestQueue = Volley.newRequestQueue(this)
	}

	fun <T> addToRequestQueue(request: Request<T>) {
		requestQueue.add(request)
	}

	companion object {
		var instance: App? = null
	}
}
