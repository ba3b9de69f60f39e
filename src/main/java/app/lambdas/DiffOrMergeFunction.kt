/*
 * Kind 0 and any other kind read both arguments as the same type, so the two inputs must match.
 * When merging, the pair exists only if both filtered values are non-null, and the state is chosen
 * by precedence: a failure on either side wins, old before new. Then come success on both sides,
 * loading on either side, cancelled on both sides, and otherwise Initial. For example, old Success
 * and new Loading give Loading(pair), while old Loading and new Failure give a Failure carrying
 * the new error.
 */
package app.lambdas

import app.resource.Optional
import app.resource.Resource
import app.resource.filterIgnored
import com.taldatix.measurementapp.profile.ProfileAdapter

/**
 * Kind 0 compares the ids of two profile items; any other kind merges two
 * resources into one resource holding the pair of their values.
 */
class DiffOrMergeFunction(private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val oldItem = first as ProfileAdapter.ProfileItem
                val newItem = second as ProfileAdapter.ProfileItem
                // Items match on id alone, whatever their other fields; ItemEqualityFunction
                // compares whole items.
                return oldItem.id == newItem.id
            }
            else -> {
                val oldResource = (first as Resource<*>).filterIgnored()
                val newResource = (second as Resource<*>).filterIgnored()
                val oldData = oldResource.value
                val newData = newResource.value
                val pair = when {
                    oldData != null && newData != null ->
                        Pair(oldData as Optional, newData as Optional)
                    else -> null
                }
                return when {
                    oldResource is Resource.Failure<*> -> Resource.Failure(pair, oldResource.error)
                    newResource is Resource.Failure<*> -> Resource.Failure(pair, newResource.error)
                    // This branch relies on both success values being non-null, since pair is
                    // built only in that case.
                    oldResource is Resource.Success<*> && newResource is Resource.Success<*> -> Resource.Success(pair!!)
                    oldResource is Resource.Loading<*> || newResource is Resource.Loading<*> -> Resource.Loading(pair)
                    oldResource is Resource.Cancelled<*> && newResource is Resource.Cancelled<*> -> Resource.Cancelled(pair)
                    else -> Resource.Initial(pair)
                }
            }
        }
    }
}
