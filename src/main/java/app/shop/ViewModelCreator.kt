package app.shop

import com.taldatix.measurementapp.common.CommonDependency

class ViewModelCreator(val payload: Any?, val kind: Int, val owner: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val stateOwner = owner as g.e_2
                // Fails with IllegalStateException before any lookup when the owner is not an
                // M0.e_2.
                if (stateOwner !is M0.e_2) {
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
                val descriptor = (payload as R8.z_2.a_2).a()
                // Only OBJECT descriptors have a static instance, so any other kind returns null.
                if (descriptor.c() != X8.f_2.OBJECT) return null
                val classImpl = owner as R8.z_2
                // Companion objects keep their instance in a field of the enclosing class
                val instanceField =
                    if (descriptor.H()) {
                        // When U8.e_2.a is false, the field named after the companion is read from
                        // the enclosing class. Otherwise INSTANCE is read from the class itself.
                        if (!U8.e_2.a(descriptor)) {
                            classImpl.b.enclosingClass.getDeclaredField(descriptor.name.b())
                        } else {
                            classImpl.b.getDeclaredField("INSTANCE")
                        }
                    } else {
                        classImpl.b.getDeclaredField("INSTANCE")
                    }
                // The field is static, so get takes no receiver. A missing field throws
                // NoSuchFieldException here, uncaught.
                instanceField.get(null)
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
