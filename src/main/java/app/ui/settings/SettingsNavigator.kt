package app.ui.settings

import app.callbacks.ConsentDocument
import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.settings.legal.SettingsLegalFragment

/**
 * What the legal documents screen asks of its host.
 */
interface SettingsNavigator : LifecycleEventListener {
    /** Opens the chosen document. */
    fun onLegalItemSelected(from: SettingsLegalFragment, identifier: ConsentDocument)

    /** Shows the document the screen was opened for. */
    fun showLegalDocument(from: SettingsLegalFragment, identifier: ConsentDocument)
}
