package app.keys

/** The key a definition or a scope is registered under in Koin (a Koin qualifier). */
typealias ScopeKey = org.koin.core.qualifier.Qualifier
