/*
 * ThreadLocal whose value each thread builds with the given lambda on first read; get throws if
 * that value is null.
 */
package app.core2

class LazyThreadLocal<T>(initialValueConstructor: () -> T) : ThreadLocal<T>() {
    val initializer: () -> T = initialValueConstructor

    public override fun initialValue(): T = initializer.invoke()

    public override fun get(): T = super.get()!!
}
