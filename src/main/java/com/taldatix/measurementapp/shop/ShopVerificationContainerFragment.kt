/*
 * Hosts a nested navigation graph inside a full-height dialog and passes this fragment's own
 * navigation arguments to that graph as its start arguments. Colors come from an injected
 * StyleSheet and are applied once the view exists. The back button dismisses the whole dialog
 * instead of stepping back inside the nested graph.
 */
package com.taldatix.measurementapp.shop

import app.ui2.setClickListener

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.databinding.FragmentShopVerificationContainerBinding
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import app.binding.viewBinding
import dialog.StyleSheet
import org.koin.android.ext.android.inject
import app.prompt.DelegateBottomSheet
import app.shop.ShopVerificationArgs
import app.shop.ShopItemDetailsCallbacks
import app.measurement.tasks.StringKey

class ShopVerificationContainerFragment : DelegateBottomSheet<ShopItemDetailsCallbacks>(
    ShopItemDetailsCallbacks::class, R.layout.fragment_shop_verification_container
) {
    private val binding by viewBinding(FragmentShopVerificationContainerBinding::bind)
    /**
     * The StyleSheet is resolved lazily on first read with no synchronization, so it should only
     * be read on the main thread, as the view callbacks here do.
     */
    private val styleResolver: StyleSheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    private val navArgs by navArgs<ShopVerificationArgs>()

    override fun isFullHeight(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is created, or the theme is not
        // applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_DialogFragmentStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With this set, a tap outside the dialog cancels it.
        dialog?.setCanceledOnTouchOutside(true)

        binding.root.setBackgroundColor(styleResolver.color(CommonColorKey.Background))

        // The nested host starts its own graph with this fragment's arguments
        val navController = binding.fragmentContainer.getFragment<NavHostFragment>().navController
        navController.setGraph(2131820561, navArgs.toBundle())

        binding.titleText.setFormattedText(StringKey.VERIFICATION_CODE)

        val tint = ColorStateList.valueOf(styleResolver.color(CommonColorKey.TextOnSurface))
        binding.backButton.imageTintList = tint
        // Dismissing drops any back stack built up in the nested graph along with the dialog.
        binding.backButton.setClickListener {
            dismiss()
        }
    }
}
