/*
 * Nullable name and id strings for one video.
 */
package com.brivavik.rusumeahidapp.Data

class VideoData {
	var videoname: String? = null
	var videoId: String? = null
}
