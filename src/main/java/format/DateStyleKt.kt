/*
 * Maps DateStyle to java.text.DateFormat style constants; None gives -1, which DateFormatter never
 * passes on.
 */
package format

import java.text.SimpleDateFormat

fun DateStyle.toStyleCode(): Int = when (this) {
    DateStyle.None -> -1
    DateStyle.Full -> SimpleDateFormat.FULL
    DateStyle.Long -> SimpleDateFormat.LONG
    DateStyle.Medium -> SimpleDateFormat.MEDIUM
    DateStyle.Short -> SimpleDateFormat.SHORT
}
