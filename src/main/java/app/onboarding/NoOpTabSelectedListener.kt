package app.onboarding

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.d_2

/** Leaves every tab as it is */
class NoOpTabSelectedListener : d_2.b_2 {

    /**
     * The tab callback does nothing, so a tab event triggers no work here.
     */
    override fun a(tab: TabLayout.f_2) {}
}
