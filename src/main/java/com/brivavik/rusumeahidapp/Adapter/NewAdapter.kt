package com.brivavik.rusumeahidapp.Adapter

import android.content.Context
import com.brivavik.rusumeahidapp.Data.NewData

/**
 * One row an app: its image and its name.
 */
class NewAdapter(newData: List<NewData>, context: Context) :
	ImageNameAdapter<NewData>(newData, context, { it.application_Name }, { it.application_Image })
