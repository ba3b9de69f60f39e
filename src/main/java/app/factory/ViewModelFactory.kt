package app.factory

import androidx.lifecycle.k0_2
import androidx.lifecycle.p0_2

class ViewModelFactory(private val kind: Int, private val factory: () -> Any) : p0_2 {
    /**
     * The requested model class is never consulted, so the wrapped lambda alone decides which view
     * model is built.
     */
    override fun <T : k0_2> a(modelClass: Class<T>) : T {
        return when(kind) {
            0 -> {
              (factory as ViewModelCreatorLambda).invoke() as T
            }
            else -> {
               (factory as ViewModelCreatorLambda).invoke() as T
            }
        }
    }
}
