package com.brivavik.rusumeahidapp.Adapter

import android.content.Context
import com.brivavik.rusumeahidapp.Data.HomeData

/**
 * One grid cell a channel: its image and its name.
 */
class HomeAdapter(homeData: List<HomeData>, context: Context) :
	ImageNameAdapter<HomeData>(homeData, context, { it.grobname }, { it.grobimage })
