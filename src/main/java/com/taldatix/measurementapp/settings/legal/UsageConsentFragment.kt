package com.taldatix.measurementapp.settings.legal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.addCallback
import app.callbacks.SettingsBaseFragment
import app.lifecycle.util.dpToPx
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.UsageConsentViewModel
import app.ui.binding.CardSwitchBinding
import app.ui.settings.UsageConsentCallbacks
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.model.terms.TermsCategory
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Settings > Legal > Usage consent: one switch per kind of data use the user can allow, showing
 * what is accepted now. Turning a switch sends the new set of accepted kinds.
 */
class UsageConsentFragment : SettingsBaseFragment<UsageConsentCallbacks>(UsageConsentCallbacks::class, 0) {

    val consentViewModel: UsageConsentViewModel by viewModel(qualifier = CommonDependency.USAGE_CONSENT_VIEW_MODEL)

    /** The views of the screen. */
    class Binding(
        val root: LinearLayout,
        val analyticsStorage: CardSwitchBinding,
        val adUserData: CardSwitchBinding,
    )

    private var _binding: Binding? = null

    /** Valid only between onCreateView and onDestroyView. */
    val binding: Binding
        get() = _binding ?: throw IllegalStateException("Binding not yet initialized")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = stylesheet.dimensionSize(CommonDimensionSize.M).dpToPx()
        val root = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(stylesheet.color(CommonColorKey.Background))
        }
        val analyticsStorage = CardSwitchBinding.inflate(inflater, root, false)
        val adUserData = CardSwitchBinding.inflate(inflater, root, false)
        root.addView(analyticsStorage.root)
        root.addView(adUserData.root)
        _binding = Binding(root, analyticsStorage, adUserData)
        return root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        consentViewModel.terms.observe(viewLifecycleOwner) { terms ->
            // Nothing accepted yet counts as every switch off.
            val accepted = terms?.categories ?: emptySet()
            bindConsentRow(
                binding.analyticsStorage,
                TermsCategory.AnalyticsStorage in accepted,
                StringKey.USAGE_CONSENT_ANALYTICS_STORAGE_TITLE,
                StringKey.USAGE_CONSENT_ANALYTICS_STORAGE_DETAILS,
            ) { granted -> consentViewModel.updateConsent(TermsCategory.AnalyticsStorage, granted) }
            bindConsentRow(
                binding.adUserData,
                TermsCategory.AdUserData in accepted,
                StringKey.USAGE_CONSENT_AD_USER_DATA_TITLE,
                StringKey.USAGE_CONSENT_AD_USER_DATA_DETAILS,
            ) { granted -> consentViewModel.updateConsent(TermsCategory.AdUserData, granted) }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            delegate.onUsageConsentBack(this@UsageConsentFragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Shows one kind of data use: its title and details, and its switch in the [accepted]
     * position. [onChanged] hears the user's changes only, not the position set here.
     */
    fun bindConsentRow(
        row: CardSwitchBinding,
        accepted: Boolean,
        title: StringKey,
        details: StringKey,
        onChanged: (Boolean) -> Any?,
    ) {
        row.titleText.text = stringRepository.format(title)
        row.descriptionText.text = stringRepository.format(details)
        row.switchView.setOnCheckedChangeListener(null)
        row.switchView.isChecked = accepted
        row.switchView.setOnCheckedChangeListener { _, isChecked -> onChanged(isChecked) }
    }

    override fun getScreenTitle(): String = stringRepository.format(StringKey.USAGE_CONSENT_TITLE)

    companion object {
        /** The delegated properties of this class, in declaration order. */
        @JvmField
        val delegatedProperties: Array<kotlin.reflect.KProperty<Any>> = arrayOf(
            UsageConsentFragment::consentViewModel,
        )
    }
}
