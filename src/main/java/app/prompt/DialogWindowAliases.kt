package app.prompt

import androidx.viewbinding.ViewBinding

/** Same as [configureDialogWindow]. */
fun <T : ViewBinding> BindingDelegateFragment<*, T>.setupDialogWindow() = configureDialogWindow()

/** Same as [setWindowColors]. */
fun <T : ViewBinding> BindingDelegateFragment<*, T>.setWindowColor(color: Int) = setWindowColors(color)
