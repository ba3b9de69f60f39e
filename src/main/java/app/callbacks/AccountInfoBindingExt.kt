package app.callbacks

import android.view.ViewGroup
import app.ui.binding.AccountInfoBinding

/**
 * The container the account screen's placeholder is shown in: the screen's root, as
 * account.AccountDismissHandler gives it to the placeholder.
 */
val AccountInfoBinding.containerPlaceholder: ViewGroup
    get() = root
