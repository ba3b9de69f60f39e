package app.callbacks4

/**
 * Ends an [Interaction]: its runs stop, it no longer follows the platform state and the runtime
 * forgets it.
 */
class InteractionHandle(
    val interaction: Interaction,
    val runtime: RuntimeBase<*>,
) : Removable {

    override fun remove() {
        runtime.activeInteractions.remove(interaction)
        interaction.stop()
        interaction.stateObservation?.remove()
        interaction.stateObservation = null
    }
}
