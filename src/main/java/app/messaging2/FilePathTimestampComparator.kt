/*
 * Orders file paths by last-modified time, oldest first; a path whose stat is null sorts as time
 * 0.
 */
package app.messaging2

import app.io.FileUtils

class FilePathTimestampComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        val stat1 = FileUtils.stat(o1, false)
        val stat2 = FileUtils.stat(o2, false)
        return compareValues((stat1?.lastModified() ?: 0L), (stat2?.lastModified() ?: 0L))
    }
}
