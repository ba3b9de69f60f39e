package config

/** How a new session runs: whether it tracks usage and whether it talks to the sandbox. */
data class SessionConfig(
    val trackingEnabled: Boolean,
    val sandboxed: Boolean,
)
