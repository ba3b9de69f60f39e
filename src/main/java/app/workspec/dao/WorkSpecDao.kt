/*
 * Deletes stored work specs, either by name or all at once.
 */
package app.workspec.dao

interface WorkSpecDao {
    fun deleteByName(name: String)

    fun deleteAll()
}
