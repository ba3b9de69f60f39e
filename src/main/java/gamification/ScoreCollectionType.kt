/*
 * Singleton TypedSource that identifies ScoreCollection values. Its string form is its simple
 * class name.
 */
package gamification

import app.callbacks4.TypedSource
import kotlin.reflect.KClass

public object ScoreCollectionType : TypedSource<ScoreCollection> {
    override val type: KClass<ScoreCollection> = ScoreCollection::class

    override fun toString(): String = ScoreCollectionType::class.simpleName.toString()
}
