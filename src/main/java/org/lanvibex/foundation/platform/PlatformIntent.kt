package org.lanvibex.foundation.platform

/**
 * A wake-up of the app by the system (the wake-up job, the LanviBex service or a broadcast), handed
 * to the runtime through AndroidPlatformContext.dispatch. [completion], if any, is called once the
 * runtime has handled it, for instance to finish the job that woke the app.
 */
class PlatformIntent(val completion: (() -> Unit)? = null)
