/*
 * Wraps reflection-backed Java elements as Kotlin reflection source elements. Each wrapper reports
 * no source file and returns the element it was built from. Its text form is the wrapper's class
 * name, a colon and the element.
 */
package javasource

import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaElement

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement

object JavaSourceFactory {

  fun create(javaElement: JavaElement): JavaSourceFactory.JavaSourceElement {
    // The cast throws ClassCastException if the element is not a ReflectJavaElement.
    return JavaSourceElement(javaElement as ReflectJavaElement)
  }

  class JavaSourceElement(private val element: ReflectJavaElement) : kotlin.reflect.jvm.internal.impl.load.java.sources.JavaSourceElement {
    override fun getContainingFile(): SourceFile = SourceFile.NO_SOURCE_FILE

    override fun getJavaElement(): ReflectJavaElement = element

    override fun toString() = JavaSourceElement::class.java.name + ": " + element
  }
}
