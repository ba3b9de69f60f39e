package app.attribution

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the activity's default view model creation extras, read when the view model is first
 * created. [kind] is the slot the caller uses it for; every slot gives the same extras.
 */
class CreationExtrasProvider(private val activity: ComponentActivity, private val kind: Int) : () -> CreationExtras {

    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
