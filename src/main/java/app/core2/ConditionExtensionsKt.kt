/*
 * Unit-valued conditions can broadcast through signal(), and JvmName fixes the name of the Java
 * class.
 */
@file:JvmName("ConditionExtensionsKt")

package app.core2

fun CoroutineCondition<Unit>.signal() = this.broadcast(Unit)
