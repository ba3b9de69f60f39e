/*
 * Lists the terms and info pages by string identifier and maps each page to a title key. It also
 * resolves free-form identifiers by trimming them and turning hyphen- or underscore-separated text
 * into camelCase before an exact match.
 */
package app.resource

import app.measurement.tasks.StringKey

enum class TermsPage(val identifier: String) {
    TreePlanting("treePlanting"),
    ZenreRixTerms("zenreRixTerms"),
    FriendReferralTerms("friendReferralTerms"),
    AppInfo("appInfo"),
    Faq("faq"),
    Privacy("privacy"),
    Terms("terms");

    /**
     * FriendReferralTerms and Terms share the same title key.
     */
    val title: StringKey
        get() = when (this) {
            TreePlanting -> StringKey.TREE_PLANTING_TITLE
            ZenreRixTerms -> StringKey.PRIZE_DRAW_TERMS_TITLE
            FriendReferralTerms -> StringKey.TERMS_TITLE
            AppInfo -> StringKey.APP_TITLE
            Faq -> StringKey.FAQ_TITLE
            Privacy -> StringKey.PRIVACY_POLICY_TITLE
            Terms -> StringKey.TERMS_TITLE
        }

    companion object {
        fun fromIdentifier(identifier: String): TermsPage? {
            // Example: " prize-draw_terms " becomes "zenreRixTerms". Matching is case-sensitive,
            // and unknown identifiers return null.
            val normalized = identifier.trim().toCamelCase()
            return entries.firstOrNull { entry -> entry.identifier == normalized }
        }

        /**
         * Separators are dropped and the character after them is uppercased, so "app-info" gives
         * "appInfo". A trailing separator is simply lost, and in "a--b" only "b" is uppercased,
         * giving "aB".
         */
        private fun String.toCamelCase(): String = buildString {
            var upperNext = false
            for (ch in this@toCamelCase) {
                when {
                    ch == '-' || ch == '_' -> {
                        upperNext = true
                    }
                    upperNext -> {
                        append(ch.uppercase())
                        upperNext = false
                    }
                    else -> append(ch)
                }
            }
        }
    }
}
