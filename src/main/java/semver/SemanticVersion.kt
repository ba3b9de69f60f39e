package semver

/**
 * A version in the Semantic Versioning 2.0.0 form `MAJOR.MINOR.PATCH[-PRERELEASE][+BUILD]`. Missing
 * minor or patch numbers count as 0 ("2.1" is 2.1.0). Ordering follows the specification: by the
 * numbers, then a release sorts after its pre-releases, whose dot-separated identifiers compare
 * numerically when both are numbers and as text otherwise; build metadata is ignored.
 */
class SemanticVersion(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: List<String> = emptyList(),
    val build: String? = null
) : Comparable<SemanticVersion> {

    init {
        require(major >= 0 && minor >= 0 && patch >= 0) { "Version numbers must not be negative: $major.$minor.$patch" }
    }

    override fun compareTo(other: SemanticVersion): Int {
        compareValues(major, other.major).let { if (it != 0) return it }
        compareValues(minor, other.minor).let { if (it != 0) return it }
        compareValues(patch, other.patch).let { if (it != 0) return it }
        if (preRelease.isEmpty() || other.preRelease.isEmpty()) {
            // A release ranks above any of its pre-releases.
            return other.preRelease.size.coerceAtMost(1) - preRelease.size.coerceAtMost(1)
        }
        for (i in 0 until minOf(preRelease.size, other.preRelease.size)) {
            val compared = compareIdentifiers(preRelease[i], other.preRelease[i])
            if (compared != 0) return compared
        }
        return compareValues(preRelease.size, other.preRelease.size)
    }

    override fun equals(other: Any?): Boolean =
        other is SemanticVersion && compareTo(other) == 0

    override fun hashCode(): Int = ((major * 31 + minor) * 31 + patch) * 31 + preRelease.hashCode()

    override fun toString(): String = buildString {
        append(major).append('.').append(minor).append('.').append(patch)
        if (preRelease.isNotEmpty()) append('-').append(preRelease.joinToString("."))
        build?.let { append('+').append(it) }
    }

    companion object {

        /**
         * Parses [text]; throws IllegalArgumentException when it is not a version.
         */
        @JvmStatic
        fun parse(text: String): SemanticVersion {
            val trimmed = text.trim().removePrefix("v")
            val buildStart = trimmed.indexOf('+')
            val build = if (buildStart >= 0) trimmed.substring(buildStart + 1) else null
            val withoutBuild = if (buildStart >= 0) trimmed.substring(0, buildStart) else trimmed
            val preStart = withoutBuild.indexOf('-')
            val core = if (preStart >= 0) withoutBuild.substring(0, preStart) else withoutBuild
            val preRelease = if (preStart >= 0) withoutBuild.substring(preStart + 1).split('.') else emptyList()
            val numbers = core.split('.')
            require(numbers.size in 1..3 && numbers.all { it.isNotEmpty() && it.all(Char::isDigit) }) {
                "Not a semantic version: $text"
            }
            require(preRelease.all { it.isNotEmpty() }) { "Not a semantic version: $text" }
            return SemanticVersion(
                numbers[0].toInt(),
                numbers.getOrNull(1)?.toInt() ?: 0,
                numbers.getOrNull(2)?.toInt() ?: 0,
                preRelease,
                build
            )
        }

        private fun compareIdentifiers(first: String, second: String): Int {
            val firstNumber = first.toLongOrNull()
            val secondNumber = second.toLongOrNull()
            return when {
                firstNumber != null && secondNumber != null -> compareValues(firstNumber, secondNumber)
                // Numeric identifiers rank below alphanumeric ones.
                firstNumber != null -> -1
                secondNumber != null -> 1
                else -> first.compareTo(second)
            }
        }
    }
}
