package app.measurement2

import Vb.ConsentStatus
import com.google.android.material.tabs.TabLayout
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import r6.s_2

internal class HashCombiner : V0.f_2.g_2, r6.e_2, com.google.android.material.tabs.d_2.b_2 {
    override fun a(tab: TabLayout.f_2) {
    }

    override fun b(container: s_2): Any? = FirebaseSessionsRegistrar.d(container)

    override fun c(listener: V0.f_2.f_3, transition: V0.f_2, isReverse: Boolean) {
        listener.g(transition)
    }

    companion object {
        @JvmStatic
        fun combine(first: Int, second: Int, multiplier: Int, addend: Int): Int = (first + second) * multiplier + addend

        @JvmStatic
        fun concat(prefix: String, status: ConsentStatus?): String = StringBuilder(prefix).append(status).toString()
    }
}
