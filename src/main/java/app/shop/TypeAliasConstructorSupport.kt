package app.shop

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.impl.TypeAliasConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.TypeAliasConstructorDescriptorImpl
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

/*
 * kotlin-reflect keeps the storage manager and the constructor of a type alias constructor to
 * itself; ViewModelCreator2 (kind 1) rebuilds such a constructor as kotlin-reflect does, so it
 * reaches them through Java reflection.
 */

/** The storage manager [this] constructor was made with. */
internal val TypeAliasConstructorDescriptorImpl.storage: StorageManager
    get() = TypeAliasConstructorDescriptorImpl::class.java.getDeclaredField("storageManager")
        .apply { isAccessible = true }
        .get(this) as StorageManager

/** A new constructor of [typeAlias] over [underlying], made by kotlin-reflect's own constructor. */
internal fun newTypeAliasConstructor(
    storageManager: StorageManager,
    typeAlias: TypeAliasDescriptor,
    underlying: ClassConstructorDescriptor,
    original: TypeAliasConstructorDescriptor?,
    annotations: Annotations,
    kind: CallableMemberDescriptor.Kind,
    source: SourceElement
): TypeAliasConstructorDescriptorImpl {
    val constructor = TypeAliasConstructorDescriptorImpl::class.java.getDeclaredConstructor(
        StorageManager::class.java,
        TypeAliasDescriptor::class.java,
        ClassConstructorDescriptor::class.java,
        TypeAliasConstructorDescriptor::class.java,
        Annotations::class.java,
        CallableMemberDescriptor.Kind::class.java,
        SourceElement::class.java
    )
    constructor.isAccessible = true
    return constructor.newInstance(storageManager, typeAlias, underlying, original, annotations, kind, source)
}
