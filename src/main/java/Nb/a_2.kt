package Nb

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/** The started Koin container, as the view model lookups take it. */
object a_2 {
    /** The Koin of the running app; throws when Koin has not been started. */
    fun a(): Koin = GlobalContext.get()
}
