package app.lambdas

import app.profile.ProfileAction
import com.taldatix.measurementapp.profile.ProfileAdapter

/** The row's action was tapped: its settings entry opens, as for a changed toggle. */
internal fun ProfileAdapter.onActionClick(action: ProfileAction) = onItemChanged(action.item)
