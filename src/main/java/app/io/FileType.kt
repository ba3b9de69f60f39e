package app.io

/**
 * Kind of file system entry, as found by [FileUtils.stat].
 */
enum class FileType {
    File,
    Directory,
    SymbolicLink,
    Other
}
