package app.activity

/** The shrunk name of the activity class whose lifecycle a queued dialog waits for. */
typealias Activity2 = androidx.activity.ComponentActivity
