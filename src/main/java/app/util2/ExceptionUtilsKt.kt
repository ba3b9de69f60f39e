package app.util2

// True if this throwable's class or one of its superclasses is IntelliJ's ProcessCanceledException.
internal fun Throwable.isProcessCanceled(): Boolean {
  var c: Class<*>? = javaClass
  while (c != null) {
    // The class is matched by name, so the check needs no IntelliJ class loaded.
    if (c.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") {
      return true
    }
    c = c.superclass
  }
  return false
}
