package login

/** The code check of a login or settings screen; see [app.login.viewmodel.VerificationCodeViewModel]. */
typealias VerificationCodeViewModel<M> = app.login.viewmodel.VerificationCodeViewModel<M>
