package app.attribution

import androidx.appcompat.app.AppCompatActivity

/**
 * Supplies the activity's view model store or its default view model factory, depending on [kind].
 */
class ActivityValueProvider(private val activity: AppCompatActivity, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        // Kinds 0 and 1 both give the ViewModelStore; any other kind gives the default factory.
        // Callers cast the result to match the kind.
        return when (kind) {
            0 -> activity.viewModelStore
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelProviderFactory
        }
    }
}
