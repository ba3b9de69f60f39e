/*
 * Helpers over Resource values and LiveData of Resource. They wrap data in Optional while turning
 * ignorable REST failures into empty successes, map the payload through LiveData, observe until a
 * resource completes, and pull a typed LanviBexError out of a failed RestException. A
 * RestException with HttpStatus.NotFound counts as ignorable.
 */
@file:JvmName("ResourceResultKt")

package app.resource

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.taldatix.measurementkit.module.common.RestException
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import net.jalvovia.HttpStatus
import org.lanvibex.model.LanviBexError

fun <T> Resource<T>.filterIgnored(): Resource<Optional<T?>> {
    fun Throwable.isIgnorable(): Boolean {
        return when (val ex = this as? RestException) {
            null -> false
            else -> ex.httpStatus in setOf(HttpStatus.NotFound) // <-- list ignorable statuses here
        }
    }

    if (this is Resource.Failure) {
        // An ignorable error becomes Success(Optional(null)), so a not-found response reads as an
        // empty result; any other error keeps its current data wrapped in Optional.
        val err = if (error.isIgnorable()) null else error
        return when (err) {
            null -> Resource.Success(Optional(null))
            else -> Resource.Failure(Optional(currentValue), err)
        }
    }

    return try {
        fold(
            onInitial = { Resource.Initial(it?.let { Optional(it) }) },
            onLoading = { Resource.Loading(it?.let { Optional(it) }) },
            onFailure = { data, error -> Resource.Failure(currentValue = data?.let { Optional(it) }, error = error) },
            onSuccess = { Resource.Success(Optional(it)) },
            onCancelled = { Resource.Cancelled(currentValue = it?.let { Optional(it) }) }
        )
    } catch (ex: Throwable) {
        // Any exception thrown while folding becomes a Failure carrying that exception.
        Resource.Failure(error = ex)
    }
}

fun <T, R> LiveData<Resource<T>>.mapResource(mapper: (T) -> R) = this.map { resource -> resource.map(mapper) }

fun <T> LiveData<Resource<T>>.observeUntilLoaded(
    owner: LifecycleOwner?,
    onUpdate: (LiveData<Resource<T>>, Resource<T>) -> Unit
) {
    val liveData = this

    // Already finished: report once without observing.
    val initialValue = currentValue()
    if (initialValue != null && initialValue.isComplete()) {
        onUpdate(liveData, initialValue)
        return
    }

    // The handle sits in a Ref because the observer is built before observeWith returns; the Ref
    // gives ResourceCancelObserver access to the handle once it is assigned.
    val handleRef = Ref.ObjectRef<ObserverHandle<Resource<T>>>()

    handleRef.element = liveData.observeWith(
        owner,
        ResourceCancelObserver(handleRef, onUpdate),
    )
}

val Throwable.isIgnorable
    get() = when (this) {
        is RestException -> httpStatus == HttpStatus.NotFound
        else -> false
    }

/**
 * Returns the LanviBexError carried by a failed RestException when it is an instance of type.
 * Returns null for other states, exceptions or error types.
 */
@Suppress("UNCHECKED_CAST")
fun <T, E : LanviBexError> Resource<T>.errorOfType(type: KClass<E>): E? {
    val error = (this as? Resource.Failure<*>)?.error as? RestException
    return when {
        // isInstance(null) is false, so a state other than Failure, or an error that is not a
        // RestException, yields null here.
        type.isInstance(error?.error) -> error?.error as E
        else -> null
    }
}
