/*
 * On invoke, kinds 0 and 2 wrap the argument initializer in a ShopViewModelFactory of kind 0 or 1,
 * kind 1 calls the argument, and any other kind resumes the argument continuation with Unit.
 */
package app.shop

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

@Suppress("UNCHECKED_CAST")
class DeferredAction(
    private val kind: Int,
    private val argument: Any
) : Function0<Any?> {

    override fun invoke(): Any?
        = when (kind) {
            0    -> ShopViewModelFactory(0, argument as ViewModelInitializer)

            1    -> (argument as () -> Any?).invoke()

            2    -> ShopViewModelFactory(1, argument as ViewModelInitializer)

            else -> {
                @Suppress("UNCHECKED_CAST")
                (argument as CancellableContinuation<Unit>).resume(Unit)
            }
        }
}
