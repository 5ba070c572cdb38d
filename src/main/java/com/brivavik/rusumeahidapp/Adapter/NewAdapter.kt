package com.brivavik.rusumeahidapp.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.brivavik.rusumeahidapp.Data.NewData
import com.brivavik.rusumeahidapp.R

/**
 * One row an app, in list order: its image and its name.
 */
class NewAdapter(private val newData: ArrayList<NewData>, private val context: Context) : BaseAdapter() {
	override fun getCount() = newData.size

	override fun getItem(position: Int) = newData[position]

	override fun getItemId(position: Int) = position.toLong()

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		val view = LayoutInflater.from(context).inflate(R.layout.item_image_name, parent, false)
		view.findViewById<TextView>(R.id.itemTextView).text = newData[position].application_Name
		loadImage(newData[position].application_Image, view.findViewById(R.id.itemImageView))
		return view
	}
}
