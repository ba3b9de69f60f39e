/*
 * Returns a value chosen by source. Sources 1, 2 and 3 each read a different lookup, and any other
 * source, including 0 or a negative number, falls to the last branch. The companion also adds a
 * Fragment extension that builds a FragmentViewBindingProperty from the given factory.
 */
package app.binding

import android.view.View
import androidx.fragment.app.Fragment
import app.measurement.Provider2
import app.prompt.FragmentViewBindingProperty
import scoring.DefaultScoreFormatter
import com.google.android.gms.internal.measurement.A4_2
import com.google.android.gms.internal.measurement.M5_2
import com.google.android.gms.internal.measurement.N4_2
import com.google.android.gms.internal.measurement.O4_2
import com.google.android.gms.internal.measurement.P5_2
import com.google.android.gms.internal.measurement.x4_2

class ServiceLookup(val source: Int) : Provider2 {

    companion object {
        @JvmStatic
        fun Fragment.viewBindingProperty(viewBindingFactory: (View) -> Any): FragmentViewBindingProperty<Fragment, Any> {
            return FragmentViewBindingProperty(this, viewBindingFactory, DefaultScoreFormatter(3))
        }
    }

    override fun getValue(): Any? {
        return when (source) {
            1 -> (O4_2.b.get() as N4_2).d()
            // Sources 2 and 3 read the same holder and differ only in the method called on it.
            2 -> (x4_2.b.get() as A4_2).H()
            3 -> (x4_2.b.get() as A4_2).w()
            else -> (M5_2.b.get() as P5_2).a()
        }
    }
}
