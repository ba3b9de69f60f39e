package app.handlers

import android.view.ViewGroup
import com.taldatix.measurementapp.polls.PollsFragment

/** Where the polls screen shows its placeholder: the root of its layout. */
val PollsFragment.placeholderContainer: ViewGroup
    get() = getPollsBinding().root as ViewGroup

/** The placeholder's retry: loads the polls again. */
fun PollsFragment.nextPage() = reload()
