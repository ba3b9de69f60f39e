package com.taldatix.measurementapp.common.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.navigation.fragment.navArgs
import app.api2.Localizer
import app.lifecycle.util.formatHtmlBullets
import app.prompt.BlurredBindingFragment
import app.prompt.PopupActionListener
import app.prompt.PopupInfoFragmentArgs
import app.ui.binding.ActionCardBinding
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.StyleSheet
import org.koin.android.ext.android.inject

class PopupInfoFragment : BlurredBindingFragment<PopupActionListener, ActionCardBinding>(PopupActionListener::class) {
	/**
	 * Lazy without synchronization; both are read only from onViewCreated on the main thread.
	 */
	private val stringRepo: Localizer by inject(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
	private val stylesheet: StyleSheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

	private val args: PopupInfoFragmentArgs by navArgs()

	/**
	 * Inflated without a parent and not attached here.
	 */
	override fun createBinding(inflater: LayoutInflater): ActionCardBinding =
			ActionCardBinding.inflate(inflater, null, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		binding.apply {
			boundViewModel = stylesheet
			boundPresenter = stringRepo
			// The shared action card fields are reused: args.title fills the subtitle, the
			// description fills the title after HTML bullet formatting, and the positive and negative
			// button titles fill the hint and unit text.
			subtitleText = args.title
			titleText = args.description.formatHtmlBullets()
			hintText = args.positiveButtonTitle
			unitText = args.negativeButtonTitle
			card.setCardBackgroundColor(ColorStateList.valueOf(stylesheet.resolveNormalColor(CommonColorKey.PopupBackground)))
			icon.setImageDrawable(stylesheet.resolveDefaultStyle(args.imageKey).drawable)
			primaryButton.tapListener = { onPositiveButtonClicked() }
			secondaryButton.tapListener = { onNegativeButtonClicked() }
		}
	}

	/** The host that hears how the popup was closed. */
	fun listener(): PopupActionListener = delegate

	/** The positive button confirms. */
	private fun onPositiveButtonClicked() {
		delegate.onPopupInfoDismissed(this, true)
	}

	/** The negative button closes without confirming. */
	private fun onNegativeButtonClicked() {
		delegate.onPopupInfoDismissed(this, false)
	}
}
