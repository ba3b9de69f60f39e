package app.ui2

import android.view.View
import com.taldatix.measurementapp.common.view.CommonProgressBar
import com.taldatix.measurementapp.common.view.ExtendedEditText
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/** Notifies the host view when a field changes. */
class FieldChangeObserver : ObservableProperty<Any?> {
    /** Notify the [progressBar] that some internal value has changed. */
    constructor(progressBar: CommonProgressBar) : super(false) {
        // The progress bar variant starts at false.
        this.view = progressBar
    }

    /** Notify the [editText] that some internal value has changed. */
    constructor(defaultValue: FileType, editText: ExtendedEditText) :
        super(defaultValue) {
        this.view = editText
    }

    /** The view to be notified */
    private val view: View

    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        // The constructor's view type picks the refresh. Every assignment triggers it, even an
        // unchanged value. A view of any other type is ignored.
        when (view) {
            is CommonProgressBar -> view.refresh()

            is ExtendedEditText -> view.refreshAppearance()
        }
    }
}
