package app.modules

/** A Koin module while its definitions are declared. */
typealias ModuleBuilder = org.koin.core.module.Module
