package com.taldatix.measurementapp.settings.legal

import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import com.taldatix.measurementapp.common.CommonDependency
import org.koin.android.ext.android.inject
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.navigation.fragment.navArgs
import app.callbacks.ConsentDocument
import app.callbacks.SettingsBaseFragment
import app.lifecycle.util.dpToPx
import app.measurement.tasks.StringKey
import app.ui.settings.SettingsLegalFragmentArgs
import app.ui.settings.SettingsNavigator
import app.ui2.setClickListener
import com.taldatix.measurementapp.common.view.CommonText
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey

/**
 * Settings > Legal: the terms, the privacy policy and the usage consent, one row each. When the
 * screen is opened for one document ("identifier"), that document is opened at once, once.
 */
class SettingsLegalFragment : SettingsBaseFragment<SettingsNavigator>(SettingsNavigator::class, 0) {

    private val args: SettingsLegalFragmentArgs by navArgs()

    /** The kit, for the screen's handlers. */
    internal val managedRuntime: ManagedRuntime<MeasurementKit> by inject(CommonDependency.MEASUREMENT_KIT, LazyThreadSafetyMode.NONE)

    /** The document still to open for the arguments; cleared once it has been opened. */
    var legalDocument: ConsentDocument? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated screen has already opened its document.
        if (savedInstanceState == null) {
            legalDocument = args.identifier?.let { code -> ConsentDocument.entries.firstOrNull { it.code == code } }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = stylesheet.dimensionSize(CommonDimensionSize.M).dpToPx()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(stylesheet.color(CommonColorKey.Background))
            DOCUMENTS.forEach { (document, title) ->
                addView(CommonText(context, null).apply {
                    font = CommonFontKey.BodyLarge
                    text = stringRepository.format(title)
                    setPadding(padding, padding, padding, padding)
                    setClickListener { delegate.onLegalItemSelected(this@SettingsLegalFragment, document) }
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        legalDocument?.let { document ->
            legalDocument = null
            delegate.showLegalDocument(this, document)
        }
    }

    override fun getScreenTitle(): String = stringRepository.format(StringKey.SETTINGS_LEGAL)

    private companion object {
        val DOCUMENTS = listOf(
            ConsentDocument.TERMS to StringKey.TERMS_TITLE,
            ConsentDocument.PRIVACY_POLICY to StringKey.PRIVACY_POLICY_TITLE,
            ConsentDocument.USAGE_CONSENT to StringKey.USAGE_CONSENT_TITLE,
        )
    }
}
