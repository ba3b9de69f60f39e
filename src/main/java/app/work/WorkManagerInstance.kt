package app.work

/** The WorkManager of the process, with its database, configuration and schedulers. */
typealias WorkManagerInstance = androidx.work.impl.WorkManagerImpl
