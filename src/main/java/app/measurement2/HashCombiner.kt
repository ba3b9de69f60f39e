package app.measurement2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import types.ConsentStatus

/**
 * Tab configuration of the measurement info pager: the tabs are left as the mediator creates them.
 */
internal class HashCombiner : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
    }

    companion object {
        @JvmStatic
        fun combine(first: Int, second: Int, multiplier: Int, addend: Int): Int = (first + second) * multiplier + addend

        @JvmStatic
        fun concat(prefix: String, status: ConsentStatus?): String = StringBuilder(prefix).append(status).toString()
    }
}
