/*
 * Shows one settings detail flow as a full-screen dialog whose body is a nested navigation host.
 * The navigation arguments pick the destination, and onViewCreated inflates its graph with its
 * bundle as start arguments. It then attaches SettingsNavigationListener with the binding and this
 * fragment. The toolbar's title and end text follow the shared SettingsNavigationViewModel for the
 * view's lifetime, and the colors come from the injected StyleSheet.
 */
package com.taldatix.measurementapp.settings

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import app.ui.binding.ToolbarScreenBinding
import app.callbacks.ContainerFragmentArgs
import app.callbacks.SettingsDetailsView
import app.callbacks.SettingsDialog
import app.callbacks.SettingsNavigationListener
import app.callbacks.SettingsNavigationViewModel
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import injection.fragmentModel
import org.koin.android.ext.android.inject
import app.prompt.BindingDelegateFragment
import prompt.configureDialogWindow
import prompt.setWindowColors
import dialog.StyleSheet

class SettingsDetailsContainerFragment :
    BindingDelegateFragment<SettingsDetailsView, ToolbarScreenBinding>(
        SettingsDetailsView::class,
    ) {
    /*region arguments*/
    private val navArgs: ContainerFragmentArgs by navArgs()
    /*endregion*/

    /*region view model*/
    private val settingsViewModel by fragmentModel<SettingsNavigationViewModel>(
        dependency = CommonDependency.SETTINGS_NAVIGATION_VIEW_MODEL,
    )
    /*endregion*/

    /*region injections*/
    internal val palette by inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    /*endregion*/

    /*region navigation*/
    val navController: NavController by lazy {
        (childFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController
    }
    /*endregion*/

    @SuppressLint("ClickableViewAccessibility")
    override fun onStart() {
        // Runs on every start, so the window setup and the navigation bar color are applied again
        // each time the dialog becomes visible; the navigation bar uses the same palette key as
        // appBar below.
        super.onStart()
        configureDialogWindow()
        setWindowColors(color = palette.getColor(CommonColorKey.NavigationBar))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, and onCreate comes before
        // onCreateDialog, so the theme read there is already R.style.AppDialog.
        setStyle(STYLE_NORMAL, R.style.AppDialog)
    }

    /**
     * Passes the theme set in onCreate into the custom dialog, so the dialog uses the style chosen
     * by setStyle.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = SettingsDialog(this, requireContext(), theme)

    override fun createBinding(inflater: LayoutInflater): ToolbarScreenBinding = ToolbarScreenBinding.inflate(inflater)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        with(binding) {
            /*region appearance*/
            rootLayout.setBackgroundColor(palette.getColor(color = CommonColorKey.Background))
            appBar.setBackgroundColor(palette.getColor(color = CommonColorKey.NavigationBar))
            /*endregion*/

            /*region actions*/
            settingsViewModel.title.observe(viewLifecycleOwner, Observer { toolBar.setTitle(it) })
            settingsViewModel.toolbarEndText.observe(
                viewLifecycleOwner,
                Observer { value ->
                    when(value != null) {
                        // A null emission hides the end text. A non-null one shows it, and falls
                        // back to the save caption when its text is null: an item with null text
                        // displays the caption_save string.
                        true -> {
                            endTextView.text = value?.text ?: getString(R.string.caption_save)
                            endTextView.visibility = View.VISIBLE
                        }
                        false -> {
                            endTextView.visibility = View.GONE
                        }
                    }
                },
            )
            /*endregion*/
        }

        /*region actions*/
        val destination = navArgs.graph

        // This is the first access to the lazy navController, which needs the view to exist
        // because it casts the child in fragment_container to NavHostFragment. The start arguments
        // come from the chosen SettingsDetailsGraph's bundle.
        navController.setGraph(
            navController.navInflater.inflate(destination.id),
            destination.bundle,
        )
        // Registered after setGraph, so the listener is also told about the start destination
        // right away.
        navController.addOnDestinationChangedListener(SettingsNavigationListener(binding, this))
        /*endregion*/

        /*region user interaction*/
        binding.toolBar.setNavigationOnClickListener { dismiss() }
        /*endregion*/
    }
}
