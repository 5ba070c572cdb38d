/*
 * Nullable image, name and url strings for one application.
 */
package com.brivavik.rusumeahidapp.Data

class NewData {
	var application_Image: String? = null
	var application_Name: String? = null
	var application_Url: String? = null
}
