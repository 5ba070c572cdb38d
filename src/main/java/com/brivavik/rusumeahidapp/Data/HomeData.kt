/*
 * Mutable holder of nullable strings; HomeMainActivity fills grobname, groburl and grobimage from
 * each fetched JSON entry.
 */
package com.brivavik.rusumeahidapp.Data

class HomeData {
	var kgenm: String? = null
	var snqI: String? = null
	var snqI1: String? = null
	var snqI2: String? = null
	var snqb: String? = null
	var snqb1: String? = null
	var flopV: String? = null
	var sip: String? = null
	var prvice: String? = null
	var grobname: String? = null
	var groburl: String? = null
	var grobimage: String? = null
}
