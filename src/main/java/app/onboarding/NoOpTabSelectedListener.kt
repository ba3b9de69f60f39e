package app.onboarding

import com.google.android.material.tabs.TabLayout

/** Leaves every tab as it is */
class NoOpTabSelectedListener : TabLayout.OnTabSelectedListener {

    /**
     * The tab callbacks do nothing, so a tab event triggers no work here.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
