package com.taldatix.measurementkit.viewmodel.style

import app.resource.ResourceDescriptor

/**
 * Image keys that only the Jagger app has (its onboarding pages, the forest levels of the tree
 * planting screen and the poll placeholders).
 */
enum class JaggerImageKey : ResourceDescriptor {
    AppOnboarding1,
    AppOnboarding2,
    AppOnboarding3,
    AppOnboarding4,
    Forest1,
    Forest2,
    Forest3,
    Forest4,
    Forest5,
    Forest6,
    Forest7,
    Forest8,
    Forest9,
    Forest10,
    Forest11,
    NoPollsPlaceholder,
    PollImagePlaceholder,
;

    override val identifier: String
        get() = "jagger.image.$name"
}
