/*
 * Shows a refreshable list of referral events on a settings screen. When the view is created, the
 * card, the list and the swipe-refresh spinner are styled from the injected style sheet. The list
 * adapter is fed from the view model's attribution events, which are observed for the view's
 * lifecycle. A swipe asks the view model to refresh, and each new value stops the spinner unless
 * that value is still loading.
 */
package com.taldatix.measurementapp.settings.referral

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.callbacks.SettingsBaseFragment
import app.koin.bridge.viewModel
import app.lifecycle.observeWith
import app.referral.friend.FriendReferralContract
import app.referral.friend.ReferralEventAdapter
import app.referral.viewmodel.ReferralAttributionViewModel
import app.ui.binding.FragmentFriendReferralDetailsBinding
import app.ui.binding.TextImageStateBinding
import dialog.StyleSheet
import app.ui.theme.SyncSession
import app.api2.Localizer
import app.lifecycle.util.addDivider
import app.resource.GeoTriggerConstants
import app.viewbinding.viewBinding

import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class FriendReferralDetailsFragment :
    SettingsBaseFragment<FriendReferralContract>(FriendReferralContract::class, R.layout.fragment_friend_referral_details) {
    private val binding by viewBinding(FragmentFriendReferralDetailsBinding::bind)
    private val viewModel: ReferralAttributionViewModel by viewModel(CommonDependency.FRIEND_REFERRAL_VIEW_MODEL)
    /**
     * These dependencies are resolved on first access without locking, since they are read from
     * view setup on the main thread.
     */
    private val styleSheet by inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    private val strings by inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    private val placeholder by inject<SyncSession>(CommonDependency.PLACEHOLDER, LazyThreadSafetyMode.NONE) {
        parametersOf(this, placeholderOptions(placeholderLayout) { viewModel.refresh() })
    }
    private val placeholderLayout = DefaultPlaceholder.Layout<TextImageStateBinding>(2131558631) { viewModel.refresh() }

    /**
     * The title text is looked up by key from the localized strings each time it is requested.
     */
    override fun getScreenTitle(): String
        = strings[GeoTriggerConstants.YOUR_REFERRALS_TITLE]

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            val layoutManager = LinearLayoutManager(requireContext())
            cardView.setCardBackgroundColor(styleSheet[CommonColorKey.CardBackground])
            referralFriendList.layoutManager = layoutManager
            val adapter =
                ReferralEventAdapter(
                    strings,
                    styleSheet,
                )
            referralFriendList.adapter = adapter
            referralFriendList.addDivider(layoutManager)

            // A pull gesture and the placeholder's retry both call the same refresh, and its
            // result comes back through the observer below.
            refreshLayout.setOnRefreshListener { viewModel.refresh() }
            refreshLayout.setColorSchemeColors(
                styleSheet.primaryColor(),
                styleSheet.accentColor(),
            )
            refreshLayout.setProgressBackgroundColorSchemeColor(styleSheet[CommonColorKey.SecondaryBackground])

            // A null value shows an empty list. The spinner check reads the live data's current
            // value rather than the delivered one: a Loading value keeps the spinner on, while any
            // other value turns it off.
            viewModel.attributionEvents.observeWith(viewLifecycleOwner) { asset ->
                adapter.setEvents(asset?.events ?: listOf())
                if (viewModel.attributionEvents.value !is app.resource.Resource.Loading) refreshLayout.isRefreshing = false
            }
        }
    }
}
