/*
 * Acts as a zero-argument function that produces a view model by kind. Kind 0 resolves a
 * SHOP_ITEM_DETAILS_VIEW_MODEL through zb.a_2.a, using Nb.a_2.a() and the owner. Any other kind
 * builds an m0_2 for A3.g_2 against an activity and returns its value.
 */
package app.shop

import R8.U_2
import androidx.lifecycle.Y
import androidx.lifecycle.m0_2
import com.taldatix.measurementapp.common.CommonDependency

class ViewModelSupplier(val payload: Any?, val kind: Int, val owner: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val koin = Nb.a_2.a()
                val dependency = payload as CommonDependency.SHOP_ITEM_DETAILS_VIEW_MODEL
                val type = dependency.type
                koin.let { zb.a_2.a(it, owner as g.e_2, type, dependency, null) }
            }
            else -> {
                val activity = (payload as n2.f_2).e()
                val constructors = kotlin.jvm.internal.L_2.a.b(A3.g_2::class.java).i() as Iterable<O8.g_2>
                val firstParameters = ArrayList<O8.k_2>()
                // Collects the first parameter of each A3.g_2 constructor. Constructors without
                // parameters add nothing, so an empty list makes takesState false.
                for (constructor in constructors) {
                    val parameter = constructor.parameters.firstOrNull()
                    if (parameter != null) {
                        firstParameters.add(parameter)
                    }
                }
                val dependency = owner as CommonDependency.NATIVE_SURVEY_VIEW_MODEL
                // A constructor taking Y first needs the state-aware factory
                val takesState = firstParameters.any {
                    P8.e_2.a(it.type, kotlin.jvm.internal.L_2.a(Y::class.java))
                }
                // The creator argument depends on takesState. LazyValueFactory with kind 5 reaches
                // its else branch and yields NavigationViewModelFactory(1, ...) around a
                // StateViewModelCreator; otherwise U_2 with kind 3 wraps O9.k_2. Both receive the
                // dependency, 2 and the activity.
                m0_2(
                    kotlin.jvm.internal.L_2.a.b(A3.g_2::class.java),
                    n2.r_2(activity),
                    if (takesState) LazyValueFactory(5, StateViewModelCreator(dependency, 2, activity))
                    else U_2(3, O9.k_2(dependency, 2, activity)),
                    a2.U_2(activity, 2)
                ).value
            }
        }
    }
}
