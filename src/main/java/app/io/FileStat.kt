package app.io

/**
 * Basic metadata of a file.
 */

public interface FileStat {

    /**
     * Size in bytes as reported by FileUtils.stat.
     */
    fun size(): Long
    /**
     * Milliseconds since the epoch as reported by FileUtils.stat.
     */
    fun lastModified(): Long

}
