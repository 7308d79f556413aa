/*
 * A callback that receives a loaded Drawable together with the URL of its image.
 */
package com.belrazo.android.app.utils;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	public void imageLoaded(Drawable imageDrawable, String imageUrl);
}
