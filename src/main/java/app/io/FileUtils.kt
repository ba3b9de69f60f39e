package app.io

import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import java.io.File
import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributeView
import java.nio.file.attribute.BasicFileAttributes
import java.util.stream.Collectors
import org.lanvibex.foundation.platform.AndroidPlatformContext

@Suppress("TooManyFunctions")
public object FileUtils {

    public val separator: String =
        File.separator

    fun cacheDir(): String {
        // Any null link in the reference chain falls back to the JVM temporary directory.
        val context = AndroidPlatformContext.instance?.context
        return if (context == null) {
            System.getProperty("java.io.tmpdir") ?: error("Could not get temp dir")
        } else {
            context.cacheDir.absolutePath
        }
    }


    /**
     * Deletes [file] and, for a directory, everything below it.
     *
     * Post:
     * - Returns the result of deleting [file] itself.
     */
    public fun deleteRecursively(file: File): Boolean {
        // listFiles returns null for non-directories or on I/O error; children's results are
        // ignored, so a directory still holding children makes this return false.
        file.listFiles()?.forEach { child ->
            deleteRecursively(child)
        }
        return file.delete()
    }



    /**
     * @return `true` if [path] exists; `false` otherwise
     *
     * Pre:
     * - [path] is a valid file path string.
     *
     * Post:
     * - Returns true if the path resolves to an existing file.
     */
    public fun exists2(path: String): Boolean = File(path).exists()

    /** Same as [exists2], for Java callers. */
    @JvmStatic
    public fun exists(path: String): Boolean = exists2(path)

    /**
     * Lists all paths directly under a directory that match [predicate].
     *
     * Pre:
     * - [path] is a valid directory path string and [predicate] is invocable.
     *
     * Post:
     * - Returns a list of absolute path strings for matched entries (Non-null).
     */
    public fun listPaths(path: String, predicate: (String) -> Boolean): List<String> {
        // On this branch the predicate sees Path.toString, which stays relative when path is
        // relative; the other branch passes absolute paths.
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            val directory = File(path).toPath()
            if (!Files.exists(directory)) return emptyList()
            // Files.list keeps a directory handle open until the stream is closed; it throws for a
            // path that exists but is not a directory.
            return Files.list(directory).use { stream ->
                stream.map(Path::toString).filter(predicate).collect(Collectors.toList())
            }
        } else {
            // A missing path or non-directory yields null here, mapped to an empty list.
            val values = File(path).listFiles(
                PredicateFileFilter(
                    predicate
                )
            ) ?: return emptyList()
            return buildList(values.size) {
                values.forEach { value -> add(value.absolutePath) }
            }
        }
    }

    /**
     * Creates a directory and any missing parent directories when possible.
     *
     * Pre:
     * - [path] is a valid path string.
     *
     * Post:
     * - Attempts to create the target directory tree.
     */
    public fun createDirectories(path: String) {
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            val directory = File(path).toPath()
            // Files.createDirectories throws when a non-directory occupies a component; mkdirs
            // only returns false.
            if (!Files.isDirectory(directory)) Files.createDirectories(directory)
        } else {
            File(path).mkdirs()
        }
    }

    /**
     * Renames or moves a file path to a new path.
     *
     * Pre:
     * - [oldPath] exists and [newPath] is a valid destination path string.
     *
     * Post:
     * - The file is renamed/moved to [newPath] when the platform operation succeeds and does nothing on failure.
     */
    public fun rename(oldPath: String, newPath: String) {
        // The boolean result of renameTo is discarded, so failure is silent.
        File(oldPath).renameTo(File(newPath))
    }

    /**
     * Deletes a path recursively.
     *
     * Pre:
     * - [path] is a valid path string.
     *
     * Post:
     * - Removes the path and any child entries when present.
     */
    public fun deleteFile(path: String): Boolean {
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            val target = File(path).toPath()
            var deleted = false
            if (!Files.exists(target, LinkOption.NOFOLLOW_LINKS)) return false
            // Post-order walk: files are deleted before their directory, which must be empty to
            // delete. Links are not followed, so a link is removed, not its target. A missing path
            // returns false above, like deleteRecursively.
            Files.walkFileTree(target, object : SimpleFileVisitor<Path>() {
                override fun postVisitDirectory(dir: Path, exc: IOException?): FileVisitResult {
                    // Re-throws a failure while listing the directory instead of attempting to
                    // delete it.
                    if (exc != null) throw exc
                    Files.delete(dir)
                    deleted = true
                    return FileVisitResult.CONTINUE
                }

                override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
                    Files.delete(file)
                    deleted = true
                    return FileVisitResult.CONTINUE
                }
            })
            // True once any entry was deleted; an exception aborts the walk with earlier deletions
            // kept.
            return deleted
        } else {
            return deleteRecursively(File(path))
        }
    }

    /**
     * Reads basic file metadata for a path.
     *
     * Pre:
     * - [followLinks] is true when symbolic links should be resolved.
     *
     * Post:
     * - Returns file metadata, or `null` when the path does not exist.
     */
    public fun stat(path: String, followLinks: Boolean): FileStat? {
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            val javaPath = File(path).toPath()
            // Files.exists follows links, so a dangling link returns null even when followLinks is
            // false.
            if (!Files.exists(javaPath)) return null

            val attrs = if (followLinks) {
                Files.getFileAttributeView(
                    javaPath,
                    BasicFileAttributeView::class.java
                )
            } else {
                Files.getFileAttributeView(
                    javaPath,
                    BasicFileAttributeView::class.java,
                    LinkOption.NOFOLLOW_LINKS
                )
            }!!.readAttributes()
            val type = when {
                attrs.isSymbolicLink -> FileType.File
                attrs.isDirectory -> FileType.File
                attrs.isRegularFile -> FileType.File
                else -> FileType.File
            }
            // Converted to epoch milliseconds to match File.lastModified in the other branch.
            val mtime = attrs.lastModifiedTime().toMillis()
            val size = attrs.size()
            return object : FileStat {
                override fun size(): Long = size
                override fun lastModified(): Long = mtime
            }
        } else {
            val file = File(path)
            if (!file.exists()) return null
            val parent = file.parentFile
            val absolute = if (parent == null) {
                file
            } else {
                // Canonicalizes only the parent, so a difference from the full canonical path
                // means the last component is a link, e.g. "/d/l" linking to "/d/t".
                File(parent.canonicalFile, file.name)
            }
            val canonical = absolute.canonicalFile

            val type: FileType = when {
                canonical != absolute.absoluteFile -> FileType.SymbolicLink
                file.isDirectory -> FileType.Directory
                file.isFile -> FileType.File
                else -> FileType.Other
            }

            if (type == FileType.SymbolicLink && followLinks) {
                // Follow the link by reading the metadata of its canonical target
                val target = File(file.canonicalPath)
                // The canonical path has no links left, so the recursive call with false stops
                // after one level.
                return stat(target.path, false)
            }

            val mtime = file.lastModified()
            // Metadata comes from the original File, so a link not followed reports what File
            // returns for it.
            val size = file.length()
            return object : FileStat {
                override fun size(): Long = size
                override fun lastModified(): Long = mtime
            }
        }
    }

}
