package com.taldatix.measurementkit.module.measurement

import app.device.MeasurementKit
import background.ResponderListener
import org.lanvibex.foundation.LanviBexMessage
import plugin.PluginBase

/**
 * Base of the plugins that upload one kind of measurement event: answering the upload message
 * sends the event to the backend with [upload]. [toPanelSyncReportData] gives the same event in
 * the form PanelSync reports take (a category, a timestamp and flat string fields).
 */
abstract class PanelSyncReportUpload<M : LanviBexMessage<Unit>> : PluginBase<MeasurementKit>(), ResponderListener<M, Unit> {

    /** Sends the event of [message] to the backend. */
    abstract suspend fun upload(message: M)

    /** The event of [message] as a PanelSync report. */
    abstract fun toPanelSyncReportData(message: M): PanelSyncReportData

    override suspend fun onMessage(message: M) {
        upload(message)
    }
}
