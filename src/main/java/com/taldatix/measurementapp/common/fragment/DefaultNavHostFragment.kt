package com.taldatix.measurementapp.common.fragment

import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import app.prompt.PromptFragmentNavigator

/**
 * Default navigation host. Also registers a [PromptFragmentNavigator] that works on this fragment's own id.
 */
class DefaultNavHostFragment : NavHostFragment() {
	override fun onCreateNavHostController(navHostController: NavHostController) {
		// Super runs first so the default navigators exist; prompts then use the child fragment
		// manager, with this fragment's own id as container.
		super.onCreateNavHostController(navHostController)
		val promptNavigator = PromptFragmentNavigator(requireContext(), childFragmentManager, id)
		navHostController.navigatorProvider.addNavigator(promptNavigator)
	}
}
