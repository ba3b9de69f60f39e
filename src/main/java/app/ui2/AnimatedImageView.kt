/*
 * A frame layout that inflates a ticker-animation binding into itself and exposes its label, font,
 * animation alpha and tap handling as plain setters. The image and animation-resource properties
 * are delegated to observer objects built on this view. The font property reads and writes the
 * label's font directly. The tap listener is installed on the binding root, not on this layout.
 */
package app.ui2

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.TickerAnimationBinding
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import dialog.StyleSheet
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AnimatedImageView(
  context: MainActivity
) : FrameLayout(context, null), KoinComponent {

  private val styleSheet: StyleSheet by lazy(LazyThreadSafetyMode.NONE) {
    get<StyleSheet>(CommonDependency.STYLESHEET)
  }

  internal val binding: TickerAnimationBinding

  init {
    binding = TickerAnimationBinding.inflate(LayoutInflater.from(context), this, true)
  }

  var image: Drawable? by DrawableObserver(this).typed()

  var animationResource: Int? by LayoutAnimationObserver(this).typed()

  var font: CommonFontKey
    get() = binding.tag.font
    set(value) {
      binding.tag.font = value
    }

  fun setLabelText(s: String, animate: Boolean) {
    // Setting text equal to what the label already shows returns early, so the label is not set
    // again.
    if (binding.tag.text == s) return

    binding.tag.setText(s, animate)
  }

  fun setAnimationAlpha(float: Float) {
    // Alpha affects only the animation view, not the label.
    binding.lottie.alpha = float
  }

  fun setTapListener(listener: (View) -> Unit) {
    binding.root.setOnClickListener { listener(it) }
  }
}
