package g

import androidx.activity.ComponentActivity

/** Same as [ComponentActivity]. */
typealias e_2 = ComponentActivity
