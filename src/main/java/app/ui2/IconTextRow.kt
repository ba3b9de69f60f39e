/*
 * Row around an inflated CounterItemBinding that exposes setters for its icon and text and a tap
 * listener.
 */
package app.ui2

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.CounterItemBinding

internal class IconTextRow (
    context: Context
) : FrameLayout(context, null) {
    private val binding = CounterItemBinding.inflate(LayoutInflater.from(context), this, true)
    fun setTapListener(listener: (View) -> Unit) {
        // Forwards the listener to the binding root's setTapListener.
        binding.root.setTapListener(listener)
    }

    fun setImageDrawable(drawable: Drawable) {
        binding.icon.setImageDrawable(drawable)
    }

    fun setText(text: String) {
        binding.text.text = text
    }

}
