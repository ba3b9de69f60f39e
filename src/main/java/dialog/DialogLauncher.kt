package dialog

/**
 * Install attribution: tracks where the app was installed from and makes invite links.
 */
interface DialogLauncher {
    /** Starts tracking; called once the app has started. */
    fun start()

    /**
     * Makes an invite link from the link template for the campaign and channel. [completion]
     * receives the link, or null when none could be made.
     */
    fun showDialog(templateId: String, campaign: String, channel: String, completion: (String?) -> Unit)
}
