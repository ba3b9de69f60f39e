package prompt

import androidx.viewbinding.ViewBinding
import app.prompt.BindingDelegateFragment
import app.prompt.configureDialogWindow as configureDialogWindowImpl
import app.prompt.setWindowColors as setWindowColorsImpl

/** Same as [app.prompt.configureDialogWindow]: the dialog's window covers the whole screen. */
fun <T : ViewBinding> BindingDelegateFragment<*, T>.configureDialogWindow() = configureDialogWindowImpl()

/** Same as [app.prompt.setWindowColors]: both system bars get [color]. */
fun <T : ViewBinding> BindingDelegateFragment<*, T>.setWindowColors(color: Int) = setWindowColorsImpl(color)

/** Same as [setWindowColors] for [fragment]. */
@JvmName("setWindowColorsOf")
fun <T : ViewBinding> setWindowColors(fragment: BindingDelegateFragment<*, T>, color: Int) = fragment.setWindowColorsImpl(color)
