package com.brivavik.rusumeahidapp.Adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.android.volley.Response
import com.android.volley.toolbox.ImageRequest
import com.brivavik.rusumeahidapp.Contecs.App
import com.brivavik.rusumeahidapp.Data.HomeData
import com.brivavik.rusumeahidapp.R

/**
 * One grid cell a channel, in list order: its image and its name.
 */
class HomeAdapter(private val homeData: ArrayList<HomeData>, private val context: Context) : BaseAdapter() {
	override fun getCount() = homeData.size

	override fun getItem(position: Int) = homeData[position]

	override fun getItemId(position: Int) = position.toLong()

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		val view = LayoutInflater.from(context).inflate(R.layout.item_image_name, parent, false)
		view.findViewById<TextView>(R.id.itemTextView).text = homeData[position].grobname
		loadImage(homeData[position].grobimage, view.findViewById(R.id.itemImageView))
		return view
	}
}

/**
 * Fetches the image at url through the app's request queue and shows it in imageView.
 */
internal fun loadImage(url: String?, imageView: ImageView) {
	App.instance!!.addToRequestQueue(ImageRequest(url, Response.Listener { bitmap ->
		imageView.setImageBitmap(bitmap)
	}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, null))
}
