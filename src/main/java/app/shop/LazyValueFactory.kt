/*
 * Acts as a zero-argument function that dispatches on kind. Kind 0, and any kind outside 0 to 4,
 * wraps a StateViewModelCreator in a NavigationViewModelFactory. Kind 1 returns the payload list
 * unchanged, kind 2 reads a value from a class's N() result, kind 3 looks up a
 * java.lang.reflect.Field for a property, and kind 4 builds a name map. Each branch casts the
 * payload, so a payload of the wrong type for its kind throws ClassCastException.
 */
package app.shop

import R8.T_2
import R8.j0_2
import R8.l0_2
import R8.n_2

class LazyValueFactory(val kind: Int, val payload: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> NavigationViewModelFactory(0, payload as StateViewModelCreator)
            1 -> payload as ArrayList<*>
            2 -> {
                val classImpl = payload as R8.z_2
                // Anonymous classes return null before N() is ever called.
                if (classImpl.b.isAnonymousClass) {
                    null
                } else {
                    val classId = classImpl.N()
                    // A set c flag on the result also gives null; otherwise the value comes
                    // through a().a.a.
                    if (classId.c) null else classId.a().a.a
                }
            }
            3 -> {
                // Resolves the Java field that backs the property, if any
                val property = payload as T_2
                // Only n_2.c_2 goes through the field search. n_2.a_2 returns its own a, n_2.b_2
                // and n_2.d_2 give null, and any other subtype throws
                // NoWhenBranchMatchedException.
                val signature = j0_2.b(property.D())
                if (signature is n_2.c_2) {
                    val proto = signature.b
                    // A null result here ends the lookup with null.
                    val field = v9.h_2.b(proto, signature.d, signature.e, true)
                    if (field != null) {
                        val descriptor = signature.a
                        var inOuterClass = false
                        // inOuterClass is worked out only for descriptors that are not
                        // FAKE_OVERRIDE. It decides whether the field is searched on the enclosing
                        // class.
                        if (descriptor.c() != X8.b_2.a_2.FAKE_OVERRIDE) {
                            val container = descriptor.f_5()
                            if (z9.i_2.l(container)) {
                                val outer = container.f_5()
                                // First rule: the container passes z9.i_2.l, its own container is
                                // a CLASS or ENUM_CLASS, and U8.e_2.a is false for it.
                                if ((z9.i_2.n(outer, X8.f_2.CLASS) || z9.i_2.n(outer, X8.f_2.ENUM_CLASS)) && !U8.e_2.a(container as X8.e_2)) {
                                    inOuterClass = true
                                }
                            }
                            // Second rule, tried only when the first did not match: the container
                            // passes z9.i_2.l and either the backing field Q or the descriptor
                            // carries the g9.D_2.a annotation.
                            if (!inOuterClass && z9.i_2.l(descriptor.f_5())) {
                                val backingField = descriptor.Q
                                if ((backingField != null && backingField.annotations.E(g9.D_2.a) == true) || descriptor.annotations.E(g9.D_2.a) == true) {
                                    inOuterClass = true
                                }
                            }
                        }
                        val declarationContainer = property.g
                        // Either rule, or v9.h_2.d(proto), picks the enclosing class of the
                        // container's Java class, which is null for a top-level class. Otherwise a
                        // class-descriptor declaration is mapped through l0_2.k, and anything else
                        // uses the container's Java class.
                        val ownerClass = if (inOuterClass || v9.h_2.d(proto)) {
                            declarationContainer.k().enclosingClass
                        } else {
                            val declaration = descriptor.f_5()
                            if (declaration is X8.e_2) l0_2.k(declaration) else declarationContainer.k()
                        }
                        if (ownerClass != null) {
                            try {
                                // getDeclaredField sees only fields declared on ownerClass itself,
                                // not inherited ones; a missing field becomes null.
                                ownerClass.getDeclaredField(field.a)
                            } catch (e: NoSuchFieldException) {
                                null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else if (signature is n_2.a_2) {
                    signature.a
                } else if (signature is n_2.b_2 || signature is n_2.d_2) {
                    null
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }
            4 -> {
                // Maps each file facade and multifile part to its facade class name
                val hashMap = HashMap<E9.d_2, E9.d_2>()
                val packageFragment = payload as k9.m_2
                val entries = M9.n_2.a(packageFragment.j, k9.m_2.n[0]) as Map<String, p9.w_2>
                // Only MULTIFILE_CLASS_PART and FILE_FACADE entries are added, and other header
                // kinds are skipped. A file facade maps to its own name, and a part whose header.f
                // is null is dropped.
                for ((key, value) in entries) {
                    val internalName = E9.d_2.c(key)
                    val header = value.a()
                    val headerKind = header.a
                    if (headerKind == q9.a_2.a_3.MULTIFILE_CLASS_PART) {
                        val facadeName = if (header.a == q9.a_2.a_3.MULTIFILE_CLASS_PART) header.f else null
                        if (facadeName != null) {
                            hashMap.put(internalName, E9.d_2.c(facadeName))
                        }
                    } else if (headerKind == q9.a_2.a_3.FILE_FACADE) {
                        hashMap.put(internalName, internalName)
                    }
                }
                // The map is empty when no entry qualifies.
                hashMap
            }
            else -> NavigationViewModelFactory(1, payload as StateViewModelCreator)
        }
    }
}
