package app.gamification.reward

import app.api2.Coded
import app.api2.Localizer
import org.lanvibex.common.Decimal
import org.lanvibex.model.gamification.DescriptionStyle

/**
 * What a score counts (experience points, boost, trees ...). It is held polymorphically as the
 * identifier of a Score, so every implementation must be registered as a subclass.
 */
interface Achievement : Coded {

    /**
     * True for achievements the user is not shown.
     */
    val isHidden: Boolean

    /**
     * The amount as text in the default style, with its symbol.
     */
    fun description(amount: Decimal): String

    fun description(
        amount: Decimal,
        includeSymbol: Boolean,
        style: DescriptionStyle,
        localizedStringRepository: Localizer
    ): String
}
