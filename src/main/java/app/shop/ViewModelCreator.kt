package app.shop

import com.taldatix.measurementapp.common.CommonDependency

class ViewModelCreator(val payload: Any?, val kind: Int, val owner: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val stateOwner = owner as g.e_2
                // Fails with IllegalStateException before any lookup when the owner is not an
                // M0.e_2.
                if (stateOwner !is androidx.savedstate.SavedStateRegistryOwner) {
                    throw IllegalStateException("Owner is not an instance of SavedStateRegistryOwner")
                }
                val dependency = payload as CommonDependency.SHOP_ITEM_DETAILS_VIEW_MODEL
                zb.b_2.a(
                    Nb.a_2.a(),
                    stateOwner,
                    dependency.type,
                    dependency,
                    null,
                    null
                )
            }
            1 -> {
                // The instance of an object class, or null for any other class; kotlin-reflect
                // reads it from the class's static INSTANCE field or, for a companion object, from
                // the field of the enclosing class named after it.
                (owner as kotlin.reflect.KClass<*>).objectInstance
            }
            else -> {
                val koin = Nb.a_2.a()
                val dependency = payload as CommonDependency.PHONE_NUMBER_LOGIN_VIEW_MODEL
                val type = dependency.type
                zb.a_2.a(koin, owner as g.e_2, type, dependency, null)
            }
        }
    }
}
