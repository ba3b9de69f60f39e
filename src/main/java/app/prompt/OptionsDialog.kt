/*
 * Back press dismisses this dialog only when the fragment's content is cancelable.
 */
package app.prompt

import android.app.Dialog
import android.content.Context

class OptionsDialog(val fragment: OptionsDialogFragment<*>, context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    override fun onBackPressed() {
        if (fragment.viewModel.getContent().cancelable) dismiss()
    }

}
