package app.di

/** The Koin scope a module definition is resolved in (the shrunk name the definition lambdas use). */
typealias KoinScope = org.koin.core.scope.Scope
