package app.logging

/** The app's log: the logger code without a tag of its own writes to. */
object AppLog {
    val shared: Logger2
        get() = Logger2.shared
}
