package com.taldatix.measurementkit.model.common

import app.measurement.tasks.StringKey

/** The keys of the app's own texts; same as [StringKey]. */
typealias AppLocalizedString = StringKey
