package app.io

import java.io.File
import java.io.FileFilter

/**
 * Adapts a string predicate to FileFilter by testing each file's absolute path; a null file is
 * rejected.
 */
public class PredicateFileFilter(
    private val predicate: (String) -> Boolean
) : FileFilter {

    override fun accept(pathname: File?): Boolean {
        if (pathname == null) {
            return false
        }

        val absolutePath = pathname.absolutePath

        return predicate(absolutePath)
    }
}
