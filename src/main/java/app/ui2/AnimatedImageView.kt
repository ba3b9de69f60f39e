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
import koin.KoinComponent

class AnimatedImageView(
  context: MainActivity
) : FrameLayout(context, null), KoinComponent {

  /**
   * Resolved from the root Koin scope on first use; NONE skips locking, so read it from one
   * thread.
   */
  private val styleSheet: StyleSheet by lazy(LazyThreadSafetyMode.NONE) {
    getKoin().scopeRegistry.rootScope.get(CommonDependency.STYLESHEET, StyleSheet::class, null)
  }

  private val binding: TickerAnimationBinding

  init {
    // attachToParent is true, so the inflated layout is added as this view's child.
    binding = TickerAnimationBinding.inflate(LayoutInflater.from(context), this, true)
  }

  var image: Drawable? by DrawableObserver(this)

  var animationResource: Int? by LayoutAnimationObserver(this)

  var font: CommonFontKey
    get() = binding.ticker.font
    set(value) {
      binding.ticker.font = value
    }

  fun setLabelText(s: String, animate: Boolean) {
    // Identical text is skipped so setText, and any animation, is not re-run.
    if (binding.ticker.text == s) return

    binding.ticker.setText(s, animate)
  }

  fun setAnimationAlpha(float: Float) {
    binding.animation.alpha = float
  }

  fun setTapListener(listener: (View) -> Unit) {
    binding.root.setClickListener { listener(it) }
  }
}
