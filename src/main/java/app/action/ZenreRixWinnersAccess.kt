package app.action

import app.configuration.PersistentStorageMessage
import app.task.ZenreRixViewModel
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import com.taldatix.measurementkit.module.provider.PersistentStorage

/** The user's stored data, read from the kit when the value is first asked for. */
internal val ZenreRixWinnersFragment.persistentStorage: Lazy<PersistentStorage>
    get() = lazy(LazyThreadSafetyMode.NONE) { measurementKit().sendBlocking(PersistentStorageMessage()) }

/** The prize-draw view model of the screen. */
internal val ZenreRixWinnersFragment.viewModel: ZenreRixViewModel
    get() = zenreRixViewModel

/** The stored data the view model read when it was made. */
internal val ZenreRixViewModel.storage: PersistentStorage
    get() = persistentStorage

/** The adapter of the screen's list of draws and winners. */
internal val ZenreRixWinnersFragment.adapter: ZenreRixAdapter
    get() = binding.recyclerView.adapter as ZenreRixAdapter

/** Where the winners screen shows its loading, empty and error states: the layout's root. */
internal val app.ui.binding.ListScreenBaseBinding.placeholderContainer: android.view.ViewGroup
    get() = root as android.view.ViewGroup
