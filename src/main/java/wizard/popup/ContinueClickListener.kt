/*
 * Dismisses the dialog, then starts the wizard pages, resetting to the initial page once they
 * report a result.
 */
package wizard.popup

import android.content.DialogInterface

class ContinueClickListener(
	private val owner: PopupWizardFragment
) : DialogInterface.OnClickListener {

	override fun onClick(dialog: DialogInterface, which: Int) {
		dialog.dismiss()
		owner.pages.start(owner.viewLifecycleOwner, ActionCallback(0, owner))
	}

}
