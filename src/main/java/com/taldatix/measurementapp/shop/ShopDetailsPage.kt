/*
 * Orders the shop detail pages by position, so a page can step to its neighbours.
 */
package com.taldatix.measurementapp.shop

import androidx.annotation.Keep

@Keep
enum class ShopDetailsPage(
    val position: Int,
) {
    INITIAL(0),
    CONFIRMATION(1),
    DONE(2),
    ;

    /**
     * CONFIRMATION.navigate(1) gives DONE; a step past either end gives null.
     */
    fun navigate(direction: Int): ShopDetailsPage? = entries.firstOrNull { it.position == position + direction }
}
