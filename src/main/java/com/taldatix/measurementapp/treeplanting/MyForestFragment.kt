/*
 * Shows a dialog about the user's forest. It themes the window and views from an injected
 * StyleSheet, fills every text from a string key, and hands a tap on the project card to the
 * ForestScreen delegate. The binding comes from createBinding. The window is set up again each
 * time the fragment starts, and onViewCreated wires the views and then scrolls back to the top.
 */
package com.taldatix.measurementapp.treeplanting

import app.ui2.onClick
import app.ui2.setClickListener

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import com.taldatix.measurementapp.common.CommonDependency
import app.ui.binding.LargeFormBinding
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import dialog.StyleSheet
import app.ui.actions.ForestScreen
import org.koin.android.ext.android.inject
import app.prompt.BindingDelegateFragment
import app.prompt.configureDialogWindow
import app.prompt.setWindowColors
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.RewardViewModel

class MyForestFragment : BindingDelegateFragment<ForestScreen, LargeFormBinding>(
    ForestScreen::class
) {
    private val viewModel: RewardViewModel by activityViewModel(qualifier = CommonDependency.NAVIGATION_VIEW_MODEL)
    private val styleResolver: StyleSheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    /**
     * Every read goes through the same lazily injected styleResolver, so both names give the same
     * instance.
     */
    private val style: StyleSheet
        get() = styleResolver


    override fun createBinding(inflater: LayoutInflater): LargeFormBinding {
        return LargeFormBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As with any DialogFragment style, this must run before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, 2132083002)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onStart() {
        super.onStart()
        // This runs in onStart because the dialog window exists by then, and it runs again on
        // every start.
        configureDialogWindow()
        setWindowColors(style.color(CommonColorKey.TreePlantingBackground))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding as LargeFormBinding).run {
            constraintRoot.setBackgroundColor(style.color(CommonColorKey.TreePlantingBackground))
            contentLayout.setBackgroundColor(style.color(CommonColorKey.Background))

            card1.setCardBackgroundColor(style.color(CommonColorKey.CardBackground))
            projectCard.setCardBackgroundColor(style.color(CommonColorKey.CardBackground))

            captionText.setFormattedText(StringKey.MY_FOREST_TITLE)
            unitText.setFormattedText(StringKey.MY_FOREST_TREE_PLANTING_TITLE)
            valueText.setFormattedText(StringKey.MY_FOREST_TREE_PLANTING_TEXT)
            subtitleText.setFormattedText(StringKey.MY_FOREST_HOW_IT_WORKS_TITLE)
            titleText.setFormattedText(StringKey.MY_FOREST_HOW_IT_WORKS_TEXT)

            iconExtra.setImageDrawable(style.image(CommonImageKey.Tree).drawable)

            // Close only dismisses the dialog. Unlike the project card, it calls nothing on the
            // delegate.
            closeButton.onClick { dismiss() }

            // The fragment stays open, and the host opens the project's page.
            projectCard.setClickListener { delegate.showForest(this@MyForestFragment) }


            (binding as LargeFormBinding).closeButton.drawable.setTint(style.color(CommonColorKey.TextOnSurface))
            (binding as LargeFormBinding).imageLeft.drawable.setTint(style.color(CommonColorKey.TextOnSurface))

            // The scroll is posted so that it runs after layout. Before layout the scroll view has
            // no measured content, so a direct call might not leave it at the top.
            scrollView.post {
                scrollView.fullScroll(View.FOCUS_UP)
            }
        }
    }
}
