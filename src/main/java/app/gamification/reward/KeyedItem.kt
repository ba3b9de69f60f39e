package app.gamification.reward

import app.api2.Coded
import app.api2.Identifiable

/**
 * Something a reward or an amount can be about (a score, a currency, a shop item). It is
 * identified by its key; rewards about items with equal keys can be grouped.
 */
interface KeyedItem<K : Coded> : Identifiable<K> {
    val key: K
}
