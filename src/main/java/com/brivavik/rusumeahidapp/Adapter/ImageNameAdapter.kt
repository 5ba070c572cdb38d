/*
 * Backs a list or grid with one cell per item: the text from the name lambda and the bitmap at the
 * url from the image lambda. Every getView inflates a fresh cell and queues that cell's own image
 * request, so a bitmap that arrives late only lands in the cell that asked for it.
 */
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
import com.brivavik.rusumeahidapp.R

/**
 * One cell an item, in list order: the image at its url, fetched through the app's request queue,
 * and its name.
 */
open class ImageNameAdapter<T>(
	private val items: List<T>,
	private val context: Context,
	private val name: (T) -> String?,
	private val image: (T) -> String?
) : BaseAdapter() {
	override fun getCount() = items.size

	override fun getItem(position: Int) = items[position]

	override fun getItemId(position: Int) = position.toLong()

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		val view = LayoutInflater.from(context).inflate(R.layout.item_image_name, parent, false)
		view.findViewById<TextView>(R.id.itemTextView).text = name(items[position])
		val imageView = view.findViewById<ImageView>(R.id.itemImageView)
		// A max size of 0 by 0 keeps the full decoded size, and with no error listener a failed
		// fetch leaves the image empty.
		App.instance!!.addToRequestQueue(ImageRequest(image(items[position]), Response.Listener { bitmap ->
			imageView.setImageBitmap(bitmap)
		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, null))
		return view
	}
}
