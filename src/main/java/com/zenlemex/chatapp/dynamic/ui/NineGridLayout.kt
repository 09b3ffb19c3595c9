package com.zenlemex.chatapp.dynamic.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import com.gj.basemodule.image.ImageLoader
import com.lormedex.calridex.util.dpToPx
import com.zenlemex.chatapp.dynamic.model.DynamicBean

/**
 * The pictures of a dynamic, up to nine, three to a row; a tap tells the listener the index.
 */
class NineGridLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var listener: AdapterView.OnItemClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        this.listener = listener
    }

    fun setImagesData(images: List<DynamicBean.DynamicImage>?) {
        // Rebinding replaces the old cells.
        removeAllViews()
        // Anything past the ninth image is dropped.
        val list = images.orEmpty().take(9)
        var row: LinearLayout? = null
        list.forEachIndexed { index, image ->
            if (index % 3 == 0) {
                row = LinearLayout(context).also { addView(it) }
            }
            val view = ImageView(context)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            // The listener gets a null parent, and the index as both position and id.
            view.setOnClickListener { listener?.onItemClick(null, it, index, index.toLong()) }
            // Never null here: index 0 always creates the first row.
            row!!.addView(view, LayoutParams(96.dpToPx(), 96.dpToPx()))
            // Falls back to the full url when there is no thumbnail.
            ImageLoader.getInstance().loadImage(context, view, image.thumbUrl ?: image.url)
        }
    }
}
