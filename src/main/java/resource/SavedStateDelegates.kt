package resource

import androidx.lifecycle.SavedStateHandle
import app.resource.SavedStateProperty
import delegate.DefaultValueProperty

/** A property kept in the saved state, see [SavedStateProperty]; null until it is set. */
fun <T> SavedStateHandle.asProperty(): SavedStateProperty<Any?, T> = SavedStateProperty(this)

/** A property kept in the saved state that reads [initialized] until it is set. */
fun <T> SavedStateHandle.delegateTo(initialized: T): DefaultValueProperty<Any?, T> =
    DefaultValueProperty(SavedStateProperty<Any?, T>(this), initialized)
