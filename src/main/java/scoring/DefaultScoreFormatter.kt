package scoring

/**
 * Stand-ins used where no other callback is set, selected by kind.
 */
class DefaultScoreFormatter(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        // No amount transform is set (RewardAmount.formatter): the amount is shown as it is.
        2 -> value
        // Nothing to release before a view binding is dropped.
        3 -> Unit
        else -> throw IllegalArgumentException("Unknown formatter kind $kind")
    }
}
