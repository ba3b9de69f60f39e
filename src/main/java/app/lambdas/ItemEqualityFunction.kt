/*
 * Compares two profile items with full equality, unlike the id-only check in DiffOrMergeFunction.
 */
package app.lambdas

import com.taldatix.measurementapp.profile.ProfileAdapter

class ItemEqualityFunction : (ProfileAdapter.ProfileItem, ProfileAdapter.ProfileItem) -> Boolean {
    override fun invoke(oldItem: ProfileAdapter.ProfileItem, newItem: ProfileAdapter.ProfileItem): Boolean =
        oldItem == newItem
}
