/*
 * A singleton no-argument function whose invoke does nothing and returns Unit.
 */
package app.tasks

object NoOpFunction : Function0<Unit> {
    override fun invoke() {
    }
}
