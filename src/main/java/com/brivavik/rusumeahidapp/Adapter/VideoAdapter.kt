/*
 * Backs a list of video titles with the platform's one-line row, one row per item in list order,
 * and reuses a recycled row when one is given.
 */
package com.brivavik.rusumeahidapp.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.brivavik.rusumeahidapp.Data.VideoData

/**
 * One row a video, in list order: its title.
 */
class VideoAdapter(private val videoData: List<VideoData>, private val context: Context) : BaseAdapter() {
	override fun getCount() = videoData.size

	override fun getItem(position: Int) = videoData[position]

	override fun getItemId(position: Int) = position.toLong()

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		// The cast below holds because simple_list_item_1's root is a TextView, and any recycled
		// view was made here the same way.
		val view = convertView ?: LayoutInflater.from(context)
			.inflate(android.R.layout.simple_list_item_1, parent, false)
		(view as TextView).text = videoData[position].videoname
		return view
	}
}
