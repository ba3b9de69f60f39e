package reminder

/**
 * What a reminder asks the user for. The controller checks them in this order and shows at most
 * one reminder at a time.
 */
enum class ReminderType {
    /** Accept the current terms and the analytics terms. */
    Terms,

    /** Rate the app. */
    Rating,

    /** Refer a friend. */
    Referral,

    /** Take part in the special prize draw. */
    SpecialZenreRix,
}
