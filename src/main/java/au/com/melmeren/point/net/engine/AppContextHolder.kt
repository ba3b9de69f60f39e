/*
 * Wraps an Android Context supplied at construction as a read-only property.
 */
package au.com.melmeren.point.net.engine

import android.content.Context

class AppContextHolder(val context: Context) {
}
