/*
 * Shows a styled gashapon panel whose action button spins the wheel and asks a survey view model,
 * picked by the navigation arguments, for a ticket draw. A successful draw is stored in
 * TicketViewModel and tells the wheel to draw the prize. An error shows a message, resets the
 * wheel and restores the button. When the wheel's listener reports that it has finished, the
 * delegate's onCreate gets the fragment and the stored ticket.
 */
package com.taldatix.measurementapp.gashapon

import app.ui2.setClickListener

import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding

import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementkit.model.reward.ZenreRixTicket
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey

import org.koin.android.ext.android.inject

import app.prompt.BlurredBindingFragment
import app.ui.binding.DetailPanelBinding
import app.api.PageCursor
import dependency.viewModel
import dialog.ErrorHandler
import dialog.StyleSheet
import app.measurement.tasks.StringKey
import navigation.GashaponArgs
import navigation.GashaponDelegate
import resource.mapResource
import app.survey.BaseSurveyViewModel
import app.survey.NativeSurveyViewModel
import app.survey.WebSurveyViewModel

class GashaponFragment :
    BlurredBindingFragment<GashaponDelegate, ViewBinding>(GashaponDelegate::class) {

    /**
     * Resolved lazily without synchronization, so it should be read only from the main thread, as
     * onViewCreated does.
     */
    private val styleSheet by inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    val args by navArgs<GashaponArgs>()

    private val webSurveyViewModel by viewModel<WebSurveyViewModel>(CommonDependency.WEB_SURVEY_VIEW_MODEL)

    private val nativeSurveyViewModel by viewModel<NativeSurveyViewModel>(CommonDependency.NATIVE_SURVEY_VIEW_MODEL)

    private val errorHandler by inject<ErrorHandler>(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)

    private val ticketViewModel by viewModels<TicketViewModel>()

    // the survey view model that matches the kind of survey passed in the arguments
    private val surveyViewModel: BaseSurveyViewModel<*> by lazy {
        // Chosen on first access and then fixed, so the draw observer and the tap handler always
        // use the same view model.
        if (args.nativeSurvey) nativeSurveyViewModel else webSurveyViewModel
    }

    /**
     * As a fragment-scoped ViewModel, it keeps the ticket through configuration changes that
     * happen between the draw result arriving and the wheel finishing.
     */
    class TicketViewModel: ViewModel() {
        var ticket: ZenreRixTicket? = null
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        return DetailPanelBinding.inflate(inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding as DetailPanelBinding

        binding.card.setCardBackgroundColor(ColorStateList.valueOf(
            styleSheet.resolveNormalColor(CommonColorKey.CardBackground)
        ))
        binding.contentLayout.setBackgroundColor(styleSheet.resolveNormalColor(CommonColorKey.GashaponBackground))
        binding.footerContainer.setBackgroundColor(styleSheet.resolveNormalColor(CommonColorKey.GashaponBackground))

        binding.closeButton.drawable.setTint(styleSheet.resolveNormalColor(CommonColorKey.TextOnSurface))
        binding.closeButton.setClickListener {
            findNavController().popBackStack()
        }

        val gashaponListener = GashaponListener(binding, this)
        binding.gashapon.setListener(gashaponListener)
        val gachaponLayoutParams = binding.gashapon.layoutParams as ConstraintLayout.LayoutParams
        // size the gashapon view relative to the screen width
        gachaponLayoutParams.matchConstraintMaxWidth = Resources.getSystem().displayMetrics.widthPixels / 2
        binding.gashapon.layoutParams = gachaponLayoutParams

        // Saved before any spin so that the error branch can undo the Disabled type that
        // GashaponListener.onStarted sets.
        val actionButtonType = binding.actionButton.type
        // Bound to the view lifecycle so updates stop with the view. States that are neither
        // success nor error do nothing and leave the wheel spinning.
        surveyViewModel.drawTicket.mapResource { it }.observe(viewLifecycleOwner) {
            if (it.isSuccess()) {
                ticketViewModel.ticket = it.getSuccessValue()
                binding.gashapon.drawPrize()
            } else if (it.isError()) {
                errorHandler.show(requireActivity(), it.getStyledErrorMessage())
                // Resetting lets the next tap start a fresh spin after a failed draw.
                binding.gashapon.reset()
                binding.actionButton.type = actionButtonType
            }
        }

        binding.actionButton.setFormattedText(StringKey.GASHAPON_POPUP_SPIN_BUTTON_TEXT)
        binding.titleText.setFormattedText(StringKey.GASHAPON_POPUP_SPIN_TITLE)
        binding.footerText.setFormattedText(StringKey.GASHAPON_POPUP_SPIN_DESCRIPTION)

        binding.actionButton.setTapListener {
            // The ticket of an earlier spin is dropped, and the spin asks for the next draw's
            // ticket; the wheel stops on it when it arrives.
            ticketViewModel.ticket = null
            binding.gashapon.spin()
            surveyViewModel.drawTicket.load(PageCursor.Next, true)
        }
    }

    private class GashaponListener(
        private val binding: DetailPanelBinding,
        private val fragment: GashaponFragment
    ) : GashaponView.Listener {
        /**
         * Disabling the button blocks a second tap, and so a second draw request, while the wheel
         * turns.
         */
        override fun onStarted() {
            binding.actionButton.type = CommonButton.ButtonType.Filled.Disabled
        }

        /**
         * The ticket is whatever the draw observer stored. It is null if no successful draw has
         * arrived since the last tap.
         */
        override fun onFinished() {
            with(fragment) {
                (delegate as GashaponDelegate).onCreate(fragment, ticketViewModel.ticket)
            }
        }
    }
}
