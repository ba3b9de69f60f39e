package dialog

/** Something that runs once started. */
interface Startable {
    fun start()
}
