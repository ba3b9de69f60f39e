package koin.context

/**
 * Holds the started application holder; also serves as the lock while starting.
 */
object KoinGlobalState
{
  @JvmField
  val lock: Any = this

  @JvmField
  var holder: KoinAppHolder? = null
}
