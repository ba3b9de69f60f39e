package com.taldatix.measurementapp.databinding

import app.ui.binding.LanraLixDetailBinding

/** The binding of the media research tab (fragment_media_research); same as [LanraLixDetailBinding]. */
typealias FragmentLanraLixBinding = LanraLixDetailBinding
