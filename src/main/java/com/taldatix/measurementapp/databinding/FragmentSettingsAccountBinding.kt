package com.taldatix.measurementapp.databinding

import app.ui.binding.AccountInfoBinding

/** The binding of the account settings screen (fragment_settings_account); same as [AccountInfoBinding]. */
typealias FragmentSettingsAccountBinding = AccountInfoBinding
