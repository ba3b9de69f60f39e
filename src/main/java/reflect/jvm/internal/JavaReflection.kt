package reflect.jvm.internal

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import kotlin.reflect.jvm.javaConstructor as reflectJavaConstructor
import kotlin.reflect.jvm.javaField as reflectJavaField
import kotlin.reflect.jvm.javaMethod as reflectJavaMethod
import kotlin.reflect.jvm.javaType as reflectJavaType

/**
 * Returns a [Constructor] object which represents the constructor that was used to create this function,
 * or `null` if this function is not backed by a constructor.
 */
val <T> KFunction<T>.javaConstructor: Constructor<T>?
    get() = reflectJavaConstructor

/**
 * Returns a [Field] object which represents the backing field that was used to create this property,
 * or `null` if this property is not backed by a field.
 */
val KProperty<*>.javaField: Field?
    get() = reflectJavaField

/**
 * Returns a [Method] object which represents the accessor method that was used to create this property or function,
 * or `null` if this property or function is not backed by a method.
 */
val KFunction<*>.javaMethod: Method?
    get() = reflectJavaMethod

/**
 * Returns a [Type] instance corresponding to this type.
 */
val KType.javaType: Type
    get() = reflectJavaType
