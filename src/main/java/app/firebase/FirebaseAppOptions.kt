package app.firebase

/** The options a Firebase app is set up with. */
typealias FirebaseAppOptions = com.google.firebase.FirebaseOptions
