package app.gamification.reward

import app.api2.LocalizedString
import lanvibex.cache.toPascalCase

/**
 * Localizable texts used to describe rewards and locks.
 */
enum class RewardDescription(private val defaultValue: String, private val comment: String):
    LocalizedString {
    /**
     * Text to show in header for task lock dialog.
     */
    TASK_PREREQUISITES_HEADER("This task requires the following prerequisites:", "Header text for task lock dialog"),

    /**
     * Template to describe the work that has to be completed first in order to reach the rewardable items.
     * - `$1`: linked task title
     */
    TASK_LOCK_DESCRIPTION("You should first complete task '$1'", "Description for a type of work which is locked by another task"),

    /**
     * Template to describe the currency that has to be reached first in order to reach the
     * rewardable items.
     * - `$1`: currency amount
     */
    CURRENCY_LOCK_DESCRIPTION("You should first reach a balance of $1", "Description for a type of work which is locked by accumulation of coins"),

    /**
     * Template to describe the level that has to be reached first in order to reach the
     * rewardable items.
     * - `$1`: level
     */
    LEVEL_LOCK_DESCRIPTION("You should first reach level $1", "Description for a type of work which is locked by a certain level being reached"),

    /**
     * Template to describe the score that has to be reached first in order to reach the
     * rewardable items.
     * - `$1`: score formatted
     */
    SCORE_LOCK_DESCRIPTION("You should first reach a score of $1", "Description for a type of work which is locked by a certain amount of score being reached"),

    /**
     * Description for a lock of unknown type.
     */
    UNKNOWN_LOCK_DESCRIPTION("A precondition has not been met", "Description for unknown lock"),

    /**
     * Template to describe the time at which point rewardable items will be unlocked.
     * - `$1`: time
     */
    TIME_LOCK_DESCRIPTION("Locked until $1", "Description fo a time lock"),

    /**
     * Description of a range of coins from min to max.
     * - `$1`: the minimal amount
     * - `$2`: the maximal amount
     */
    CURRENCY_REWARD_RANGE_DESCRIPTION("$1 - $2", "Description for range reward in coins"),

    /**
     * Description of a fixed reward in coins.
     * - `$1`: amount
     */
    CURRENCY_REWARD_FIXED_DESCRIPTION("$1", "Description for fixed amount reward in coins"),

    /**
     * Template to describe the bonus associated with coin rewards.
     * - `$1`: bonus amount
     */
    CURRENCY_REWARD_BONUS_DESCRIPTION("$1", "Description for bonus amount reward in coins"),

    /**
     * Template to describe a range of scores (e.g. XP, trees, etc.)
     * - `$1`: the minimal amount formatted
     * - `$2`: the maximal amount formatted
     */
    SCORE_REWARD_RANGE_DESCRIPTION("$1 - $2", "Description for range reward in different in various scores (e.g. XP, trees)"),

    /**
     * Template to describe a fixed amount of a score (e.g. XP, trees)
     * - `$1`: the amount
     */
    SCORE_REWARD_FIXED_DESCRIPTION("$1", "Description for fixed amount reward in various scores (e.g. XP, trees)"),

    /**
     * Template to describe the bonus of a score change.
     * - `$1`: bonus amount
     */
    SCORE_REWARD_BONUS_DESCRIPTION("$1", "Description for bonus amount reward in various scores (e.g. XP, trees)"),

    /**
     * Description for work that is locked by the measurement state.
     */
    MEASUREMENT_LOCK_DESCRIPTION("You should enable measurement to enable this task", "Description for a type of work which is locked by measurement state"),

    /**
     * Description for a version that is lower than argument.
     * - `$1`: Version
     */
    VERSION_COMPARISON_LOWER("a version lower than $1", "Lock description for a version that is lower than argument. First argument is version."),

    /**
     * Description for a version that is lower or equal than argument.
     * - $1: Version
     */
    VERSION_COMPARISON_LOWER_OR_EQUAL("version $1 or lower", "Lock description for a version that is lower or equal than argument. First argument is version."),

    /**
     * Description for a version that is equal to the argument.
     * - `$1`: Version
     */
    VERSION_COMPARISON_EQUAL("version $1", "Lock description for a version that is equal to the argument. First argument is version."),

    /**
     * Description for a version that is equal or higher than argument.
     * - `$1`: Version
     */
    VERSION_COMPARISON_EQUAL_OR_HIGHER("version $1 or higher", "Lock description for a version that is equal or higher than argument. First argument is version."),

    /**
     * Description for a version that is higher than argument.
     * - $1: Version
     */
    VERSION_COMPARISON_HIGHER("a version higher than $1", "Lock description for a version that is higher than argument. First argument is version."),

    /**
     * The description of a version comparison lock.
     * - $1: Version comparison
     * - $2: Version comparison suffix
     */
    VERSION_COMPARISON_FORMAT("You need $1 of the app$2.", "Format of the version lock message. First argument is version comparison, second argument is optional suffix."),

    /**
     * Suffixed description for a version comparison lock to be added the main versionComparison message.
     * - $1: Minimum duration in days
     */
    VERSION_COMPARISON_MIN_TIME("and have used it for more than $1 day(s)", "Suffix for version lock message when minimum duration is set. First argument is number of days."),
    /**
     * Placeholders such as $1 stay literal because a Kotlin template needs an identifier or a
     * brace after the dollar sign. The fixed and bonus templates are the bare argument, so
     * translations alone add any surrounding text. In VERSION_COMPARISON_FORMAT, $1 takes one of
     * the VERSION_COMPARISON_ phrases and $2 the optional suffix, such as
     * VERSION_COMPARISON_MIN_TIME, placed directly after "app". This semicolon closes the entry
     * list and must precede the members.
     */
    ;

    /**
     * The key is the fixed prefix joined to the constant's name passed through toPascalCase.
     * Renaming a constant changes its key and leaves translations stored under the old key unused.
     * Reordering constants does not change any key.
     */
    override val key: String
        get() = "org.lanvibex.gamification.strings." + name.toPascalCase()

    /**
     * Returns the first constructor argument. The second argument, comment, is returned by neither
     * member.
     */
    override val defaultText: String
        get() = defaultValue
}
