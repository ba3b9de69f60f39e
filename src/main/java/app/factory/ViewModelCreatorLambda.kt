@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.factory

import androidx.activity.ComponentActivity
import com.taldatix.measurementapp.common.CommonDependency
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

internal class ViewModelCreatorLambda(private val model: CommonDependency.NAVIGATION_VIEW_MODEL, private val owner: ComponentActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when(this.kind) {
            // Kind 0 resolves through the owner's saved state registry, which every
            // ComponentActivity has; Koin hands it to view models that take a SavedStateHandle.
            0 -> {
               resolveViewModel(this.model.type, this.owner.viewModelStore, extras = this.owner.defaultViewModelCreationExtras, qualifier = this.model, scope = this.owner.getKoinScope())
            }
            else -> {
               // Any other kind resolves against the activity directly, with the same store and
               // extras.
               resolveViewModel(this.model.type, this.owner.viewModelStore, extras = this.owner.defaultViewModelCreationExtras, qualifier = this.model, scope = this.owner.getKoinScope())
            }
        }
    }
}
