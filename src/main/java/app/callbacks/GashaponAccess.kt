package app.callbacks

import androidx.fragment.app.viewModels
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.gashapon.GashaponFragment
import dialog.ErrorHandler
import org.koin.android.ext.android.inject

/** The screen's ticket state (kept in the fragment's view model store). */
internal val GashaponFragment.ticketViewModel: Lazy<GashaponFragment.TicketViewModel>
    get() = viewModels<GashaponFragment.TicketViewModel>()

/** The app's error handler, resolved when first asked for. */
internal val GashaponFragment.errorHandler: Lazy<ErrorHandler>
    get() = inject<ErrorHandler>(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)
