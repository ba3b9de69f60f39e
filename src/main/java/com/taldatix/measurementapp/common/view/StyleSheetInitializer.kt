/*
 * Each invoke asks the view's Koin container for the StyleSheet bound to the stored qualifier. As
 * a () -> StyleSheet it can serve as a lazy initializer, and it caches nothing itself.
 */
package com.taldatix.measurementapp.common.view

import com.taldatix.measurementapp.common.CommonDependency
import dialog.StyleSheet

/**
 * This lazily initializes our stylesheet from Koin.
 */
class StyleSheetInitializer(
    private val view: DetailCardView,
    private val stylesheet: CommonDependency.STYLESHEET
) : () -> StyleSheet {
    override fun invoke(): StyleSheet =
        view.getKoin().get<StyleSheet>(stylesheet)
}
