/*
 * Glide listener that controls whether the img_post view inside the given row is shown: it is
 * hidden when the load raises an exception and shown once a bitmap is ready.
 */
package com.NorsaVex.Adapter.AdapterActivity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import com.NorsaVex.R
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

// Shows the post image only once it has loaded, and hides it when loading fails.
class ProfileImageRequestListener(private val row: View) : RequestListener<String, Bitmap> {


    override fun onException(
        e: Exception?,
        model: String?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        row.findViewById<ImageView>(R.id.img_post).visibility = View.GONE
        // Returning false lets Glide carry on with its default failure handling on the target.
        return false
    }

    override fun onResourceReady(
        resource: Bitmap?,
        model: String?,
        target: Target<Bitmap>,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        row.findViewById<ImageView>(R.id.img_post).visibility = View.VISIBLE
        // Returning false lets Glide still set the bitmap on the target itself.
        return false
    }
}
