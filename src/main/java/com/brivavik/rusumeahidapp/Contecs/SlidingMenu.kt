/*
 * Opens and closes the menu pane by flipping its visibility, with no animation.
 */
package com.brivavik.rusumeahidapp.Contecs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Holds the main content as its first child and the menu pane as its second, drawn over the
 * content. The menu starts closed.
 */
class SlidingMenu(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
	/**
	 * Looked up on each use, so the layout needs at least two children.
	 */
	private val menu: View get() = getChildAt(1)

	override fun onFinishInflate() {
		super.onFinishInflate()
		// Hidden here because the XML children exist only from this point.
		menu.visibility = View.GONE
	}

	fun toggle() {
		menu.visibility = if (menu.visibility == View.VISIBLE) View.GONE else View.VISIBLE
	}
}
