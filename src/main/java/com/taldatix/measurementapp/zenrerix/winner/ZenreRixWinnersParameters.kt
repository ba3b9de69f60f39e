package com.taldatix.measurementapp.zenrerix.winner

import androidx.lifecycle.SavedStateHandle
import app.action.ZenreRixWinnersArgs
import app.api.PageCursor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * The prize draw the screen's navigation argument names: the reserved words are the moving
 * cursors, anything else is the identifier of one draw.
 */
internal fun ZenreRixWinnersArgs.zenreRixCursor(): PageCursor =
    when (val identifier = getZenreRixIdentifier()) {
        PageCursor.NextSpecial.value -> PageCursor.NextSpecial
        PageCursor.Last.value -> PageCursor.Last
        PageCursor.Next.value -> PageCursor.Next
        PageCursor.LastSpecial.value -> PageCursor.LastSpecial
        else -> PageCursor.Specific(identifier)
    }

/**
 * The parameters of the prize-draw view model, by position: its saved state, then the draw to
 * open. Koin's view model factory answers the saved-state position itself, with the handle of
 * the fragment's view model store, so the first value only holds the place. Read when the view
 * model is made, once the navigation arguments are there.
 */
internal fun ZenreRixWinnersFragment.zenreRixViewModelParameters(): ParametersHolder =
    parametersOf(SavedStateHandle(), args.zenreRixCursor())
