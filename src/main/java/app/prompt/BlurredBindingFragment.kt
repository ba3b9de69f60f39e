/*
 * Wraps a binding dialog's view in a BlurView that blurs the activity's content view behind it,
 * using RenderEffect blur on Android 12 and later and RenderScript blur before that. onCreate
 * applies the blurred dialog theme, onCreateView builds the blur and schedules onBlurReady through
 * ViewClickHelper.runWhenReady, and onDestroyView releases the blur algorithm before the base
 * class clears the binding.
 */
package app.prompt

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.activity.findContentView
import app.ui2.ViewClickHelper
import eightbitlab.com.blurview.BlurAlgorithm
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderEffectBlur
import eightbitlab.com.blurview.RenderScriptBlur
import kotlin.reflect.KClass

abstract class BlurredBindingFragment<Delegate : LifecycleEventListener, Binding : ViewBinding>(delegateType: KClass<Delegate>) :
    BindingDelegateFragment<Delegate, Binding>(delegateType) {
    private var blurHandler: BlurAlgorithm? = null
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BlurredDialogTheme)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base class creates the binding root here; it is nested inside the BlurView and is
        // not returned directly.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val decorView = requireActivity().findContentView()
        blurHandler =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) RenderEffectBlur() else RenderScriptBlur(
                view.context
            )
        return BlurView(view.context).apply blurView@{
            addView(view)
            // The decor view's background is the drawable each blurred frame is cleared with; the
            // radius of 15 and the grey overlay are fixed.
            setupWith(decorView as ViewGroup, blurHandler)
                .setFrameClearDrawable(decorView.background)
                .setBlurRadius(15f)
                .setOverlayColor(resources.getColor(R.color.grey_40, null))

            ViewClickHelper.runWhenReady(this@blurView) {
                onBlurReady()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        requireDialog().window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    open fun onBlurReady() {}

    final override fun onDestroyView() {
        // Nulled after destroy so a recreated view builds a fresh algorithm and nothing is
        // destroyed twice.
        blurHandler?.destroy()
        blurHandler = null
        super.onDestroyView()
    }
}
