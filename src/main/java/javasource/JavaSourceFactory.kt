package javasource

import X8.a0_2

import d9.y_2

import m9.a_2

import n9.l_2

object JavaSourceFactory {

  fun create(javaElement: l_2): JavaSourceElement {
    // The cast throws ClassCastException if the element is not a y_2.
    return JavaSourceElement(javaElement as y_2)
  }

  class JavaSourceElement(val javaElement: y_2) : a_2 {
    override fun a(): a0_2 = a0_2.a

    override fun b(): y_2 = javaElement

    override fun toString() = JavaSourceElement::class.java.name + ": " + javaElement
  }
}
