/*
 * Subclasses the platform SlidingDrawer and adds nothing: the constructor only passes the context
 * and XML attributes on, so the drawer's behaviour is entirely the platform's.
 */
package com.pritavio.os10.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The lock screen's slide-to-unlock drawer. Its open listener and close() are the platform
 * drawer's.
 */
public class MultiDirectionSlidingDrawer extends SlidingDrawer {

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
