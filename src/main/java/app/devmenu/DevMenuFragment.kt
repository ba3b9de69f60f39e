/*
 * Shows the developer menu dialog. It styles the form from the stylesheet, fills the server URL,
 * country code and days-installed fields from the measurement kit's current configuration, and
 * offers fixed suggestion lists through dropdowns. Dependencies are fetched lazily from Koin on
 * first use. The apply, option and action buttons hand off to separate handler objects that
 * receive this fragment, and the internal members give them the configuration store and the app,
 * message and error helpers. Dropdowns always list every suggestion, because ItemFilter passes the
 * full list through.
 */
package app.devmenu

import app.ui2.hideKeyboard
import app.ui2.setClickListener

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Filter
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.lifecycleScope
import app.action.ResultActionHandler
import app.handlers.ActionDispatcher
import app.lifecycle.util.applyFont
import app.prompt.BlurredBindingFragment
import app.shop.UiEventHandler
import app.ui.binding.FormBinding2
import app.callbacks4.ManagedRuntime
import app.device.ConfigKey
import app.device.MeasurementKit
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.google.android.material.textfield.TextInputLayout
import dialog.AppConfiguration
import dialog.ErrorHandler
import dialog.MessageListener
import dialog.StyleSheet
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import java.util.Locale

class DevMenuFragment : BlurredBindingFragment<DevMenuNavigator, FormBinding2>(DevMenuNavigator::class) {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so each of these lookups must first be read from a
     * single thread.
     */
    private val styleSheet: StyleSheet by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get(CommonDependency.STYLESHEET)
    }

    internal val configStore: ManagedRuntime<MeasurementKit> by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get(CommonDependency.MEASUREMENT_KIT)
    }

    private val errorHandler: ErrorHandler by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get(CommonDependency.ERROR_HANDLER)
    }

    private val messagePresenter: MessageListener by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get(CommonDependency.MESSAGE_PRESENTER)
    }

    private val appConfiguration: AppConfiguration by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get(CommonDependency.APP_CONFIGURATION)
    }

    /** The app's configuration, the message and the error presenter, for the menu's actions. */
    internal val appInfo: AppConfiguration
        get() = appConfiguration
    internal val messageDialog: MessageListener
        get() = messagePresenter
    internal val errorDialog: ErrorHandler
        get() = errorHandler

    private val serverUrls: Set<String> by lazy {
        appConfiguration.getServers()
                .mapTo(LinkedHashSet()) { url ->
                    "${url.scheme}://${url.host}:${url.port}"
                }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads the binding once into a local that is used for all the setup below.
        val binding = binding
        val typeBody = styleSheet.typeface(StyleSheet.FontWeightKey.MEDIUM)

        binding.countryCodeInputLayout.setTypeface(typeBody)
        binding.serverUrlInputLayout.setTypeface(typeBody)
        binding.daysInstalledInputLayout.setTypeface(typeBody)

        binding.countryCodeText.applyFont(styleSheet.resolveFont(CommonFontKey.BodyMedium))
        binding.serverUrlText.applyFont(styleSheet.resolveFont(CommonFontKey.BodyMedium))
        binding.daysInstalledText.applyFont(styleSheet.resolveFont(CommonFontKey.BodyMedium))

        binding.debugLoggingSwitch.applyFont(styleSheet.resolveFont(CommonFontKey.BodyLarge))
        binding.resetStateSwitch.applyFont(styleSheet.resolveFont(CommonFontKey.BodyLarge))

        binding.serverUrlDropdown.setImageTintList(
                ColorStateList.valueOf(
                        styleSheet.resolveNormalColor(CommonColorKey.PrimaryText)
                )
        )

        binding.countryCodeDropdown.setImageTintList(
                ColorStateList.valueOf(
                        styleSheet.resolveNormalColor(CommonColorKey.PrimaryText)
                )
        )

        binding.daysInstalledDropdown.setImageTintList(
                ColorStateList.valueOf(
                        styleSheet.resolveNormalColor(CommonColorKey.PrimaryText)
                )
        )

        binding.setStyleSheet(styleSheet)

        binding.card.setCardBackgroundColor(
                ColorStateList.valueOf(
                        styleSheet.resolveNormalColor(CommonColorKey.CardBackground)
                )
        )

        // Both adapters need a Context, so they are built inside requireContext(), which throws if
        // the fragment is not attached.
        requireContext().run {
            val suggestedServerUrlAdapter = SuggestionAdapter(this, serverUrls.toList())
            setUpDropdown(
                    view = binding.serverUrlText,
                    adapter = suggestedServerUrlAdapter,
                    input = binding.serverUrlInputLayout,
                    trigger = binding.serverUrlDropdown,
            )

            val suggestedCountryCodesAdapter = SuggestionAdapter(this, countryCodes.toList())
            setUpDropdown(
                    view = binding.countryCodeText,
                    adapter = suggestedCountryCodesAdapter,
                    input = binding.countryCodeInputLayout,
                    trigger = binding.countryCodeDropdown,
            )
        }

        val message = StringBuilder()
                .append("Dev Menu ")
                .append(appConfiguration.title)
                .append(" ")
                .append(appConfiguration.appName)
                .toString()

        binding.titleText.setText(message)

        val scheme = configStore.configuration[ConfigKey.ServiceScheme.value]
        val host = configStore.configuration[ConfigKey.ServiceHost.value]
        val port = configStore.configuration[ConfigKey.ServicePort.value]
        val baseUrl = if (scheme != null && host != null && port != null) {
            "${scheme as String}://${host as String}:${port as String}"
        } else {
            null
        }
        binding.serverUrlText.setText(baseUrl)

        // Only a code listed by Locale.getISOCountries() is shown. A stored "NL" appears, while a
        // lowercase "nl" or a missing value leaves the field blank.
        val countryCodeOverride =
                configStore.configuration[ConfigKey.CountryCodeOverride.value] as String?
        binding.countryCodeText.setText(countryCodeOverride.takeIf { it in Locale.getISOCountries() })

        // The override is stored as text. "12" shows as 12, while a non-numeric value such as
        // "abc" shows nothing.
        val installedDaysOverrideValue =
                configStore.configuration[ConfigKey.DaysSinceFirstSignInOverride.value] as String?
        val installedDaysOverride = installedDaysOverrideValue?.toIntOrNull()
        binding.daysInstalledText.setText(installedDaysOverride?.toString())

        // The apply, option and action taps each build a new handler object with this fragment on
        // every tap.
        binding.applyButton.tapListener = { view -> UiEventHandler(this, 3, binding).invoke(view) }
        binding.closeButton.imageTintList = ColorStateList.valueOf(
                styleSheet.resolveNormalColor(CommonColorKey.TextOnSurface)
        )
        // Close only dismisses the dialog. It does not go through the navigator's dismissDevMenu,
        // so it never triggers a restart.
        binding.closeButton.setClickListener { dismiss() }

        binding.optionButton.tapListener = { view -> ResultActionHandler(7, this).invoke(view) }
        binding.actionButton.tapListener = { view -> ActionDispatcher(8, this).invoke(view) }
        // Reset starts switched on each time the menu opens, while debug logging mirrors the
        // current configuration.
        binding.resetStateSwitch.setChecked(true)
        binding.debugLoggingSwitch.setChecked(appConfiguration.isEnabled())
    }

    override fun createBinding(inflater: LayoutInflater): FormBinding2 {
        return FormBinding2.inflate(inflater)
    }

    /**
     * Array adapter over a fixed list whose filter is an ItemFilter, so typing never narrows the
     * shown suggestions.
     */
    class SuggestionAdapter<T : Any>(
        context: Context,
        objects: List<T>
    ) : ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, objects) {

        val suggestions = ItemFilter(items = objects)

        override fun getFilter(): Filter {
            return suggestions
        }
    }

    /**
     * Wires one suggestion field. It sets the adapter and the Done handling, adds a trigger button
     * that opens the full list on demand, and adds an end icon that clears the text.
     */
    fun setUpDropdown(
        view: AutoCompleteTextView,
        adapter: SuggestionAdapter<*>,
        input: TextInputLayout,
        trigger: AppCompatImageButton,
    ) {
        view.threshold = 1 // will start working from first character
        view.setAdapter(adapter)
        // Done closes the suggestions and the keyboard; any other action keeps the default
        // handling.
        view.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                view.dismissDropDown()
                hideKeyboard(view, view.context)
                true
            } else {
                false
            }
        }

        trigger.visibility = View.VISIBLE
        // showDropDown opens the list without any typing, in addition to the one-character
        // threshold.
        trigger.setOnClickListener { view.showDropDown() }

        input.isEndIconVisible = true
        // the end icon clears the current text
        input.setEndIconOnClickListener {
            // Runs in the fragment's lifecycleScope, so the clear is dropped if the fragment is
            // destroyed first.
            lifecycleScope.launch {
                view.setText("")
            }
        }
    }

    companion object {
        /**
         * Fixed country-code suggestions; they do not limit what can be typed into the field.
         */
        val countryCodes = setOf("US", "NL", "CA", "AU", "GB", "DE", "IN")
    }
}
