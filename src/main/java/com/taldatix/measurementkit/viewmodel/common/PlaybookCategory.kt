package com.taldatix.measurementkit.viewmodel.common

/**
 * The playbooks the app can show, each explaining one feature step by step. An enum, so it can be
 * passed as a navigation argument.
 */
enum class PlaybookCategory {
    ZenreRix,
    WeeklyZenreRix,
    MonthlyZenreRix,
    ContentTesting,
    MediaTagging,
}
