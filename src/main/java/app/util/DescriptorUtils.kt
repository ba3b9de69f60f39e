package app.util

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

/** Lookups on reflection descriptors. */
object DescriptorUtils {
    /** The built-in types of the module that declares [descriptor]. */
    @JvmStatic
    fun getBuiltIns(descriptor: DeclarationDescriptor): KotlinBuiltIns = DescriptorUtilsKt.getBuiltIns(descriptor)
}
