package reflect.jvm.internal

import O8.v_2
import R8.Z_2
import R8.l0_2
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.jvm.internal.r_2
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import t8.i_2

/**
 * Returns a [Constructor] object which represents the constructor that was used to create this function,
 * or `null` if this function is not backed by a constructor.
 */
@Suppress("UNCHECKED_CAST")
val <T> KFunction<T>.javaConstructor: Constructor<T>?
    get() = l0_2.a(this)?.A()?.b() as? Constructor<T>

/**
 * Returns a [Field] object which represents the backing field that was used to create this property,
 * or `null` if this property is not backed by a field.
 */
val KProperty<*>.javaField: Field?
    get() = l0_2.c(this)?.let { (it.k as i_2<*>).value as Field? }

/**
 * Returns a [Method] object which represents the accessor method that was used to create this property or function,
 * or `null` if this property or function is not backed by a method.
 */
val KFunction<*>.javaMethod: Method?
    get() = l0_2.a(this)?.A()?.b() as? Method

/**
 * Returns a [Type] instance corresponding to this type.
 */
val KType.javaType: Type
    get() = (this as Z_2).y() ?: (this as? r_2)?.y() ?: v_2.b(this, false)
