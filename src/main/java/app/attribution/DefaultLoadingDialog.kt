/*
 * Shows a full-screen loading dialog while any LiveData resource attached to it is loading. Each
 * call to attach observes a LiveData once through DispatchingFunction2 kind 0. That observer reads
 * the shared tokens map, works out whether the dialog should be visible and calls setShown on the
 * main thread. The dialog is hidden again when the owner stops.
 */
package app.attribution

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import lanvibex.cache.Removable
import app.callbacks.UiActionHandler
import app.resource.Resource
import app.resource.observeWith
import lanvibex.cache.WeakValueRef
import com.taldatix.measurementapp.R
import dialog.LifecycleBinder

/** Shows a non-cancellable loading dialog while any attached resource is loading. */
internal class DefaultLoadingDialog(
    context: Context,
    val owner: LifecycleOwner,
) : LifecycleBinder, LifecycleEventObserver {
    /**
     * The context is held weakly, so setShown fails with an error if the context is gone at the
     * moment a dialog has to be built.
     */
    private val contextRef = WeakValueRef(context)
    /**
     * Keys are the attached LiveData objects, and the visibility check scans them; removing a
     * token drops its entry and stops its observation.
     */
    val tokens = mutableMapOf<LiveData<*>, Removable>()
    private var dialog: Dialog? = null

    init {
        owner.lifecycle.addObserver(this)
    }

    /**
     * Attaching the same LiveData twice returns the existing token, so it never gets a second
     * observer.
     */
    override fun <T> attach(liveResource: LiveData<Resource<T>>): Removable = tokens[liveResource] ?: run {
        val token = liveResource.observeWith(owner, DispatchingFunction2(0, this))
        object : Removable { override fun remove() { tokens.remove(liveResource); token.remove() } }
        .also { tokens[liveResource] = it }
    }

    fun setShown(shown: Boolean) {
        // A dialog is built only when none exists, so repeated calls with true keep a single
        // dialog.
        if (shown && dialog == null) {
            val context = contextRef.reference.get() ?: error("Context has already been destroyed")
            // 2132083074: loading dialog theme
            dialog = Dialog(context, 2132083074).apply {
                setCancelable(false)

                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setContentView(R.layout.dialog_loading)
                val abortHandler = UiActionHandler(2, this@DefaultLoadingDialog)
                findViewById<View>(R.id.abort_button)!!.setOnClickListener { abortHandler(it) }
            }
            dialog?.show()
        } else if (!shown) {
            dialog?.let {
                // The field is cleared before dismissing, so a later call with true builds a fresh
                // dialog.
                dialog = null
                it.dismiss()
            }
        }
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        if (event == Lifecycle.Event.ON_STOP) setShown(false)
    }

}
