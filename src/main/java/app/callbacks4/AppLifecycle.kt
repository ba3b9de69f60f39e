package app.callbacks4

import reflection.PropertyRef

/**
 * The application-lifecycle log texts of [AppStateMessage], [BackgroundStateMessage],
 * [ForegroundStateMessage] and [SdkEventMessage] belong to this owner. It keeps no delegated
 * properties, so its table is empty.
 */
object AppLifecycle {
    @JvmField
    val properties: Array<PropertyRef<Any?>> = PropertyRef.tableOf()
}
