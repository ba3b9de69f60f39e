/*
 * Ties each showcase kind to a view id, a common image key, and optional raw animation and sound
 * resources.
 */
package app.factory

import androidx.annotation.IdRes
import androidx.annotation.RawRes
import com.taldatix.measurementapp.R
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey

/**
 * Only Currency has an animation and a sound. Xp and Tree leave both null, so readers of these
 * fields must handle null.
 */
enum class ShowcaseTheme(
    @IdRes val id: Int,
    val image: CommonImageKey,
    @RawRes val animation: Int?,
    @RawRes val animationSound: Int?
) {
    Xp(
        R.id.measurement_xp,
        CommonImageKey.Xp,
        null,
        null
    ),
    Currency(
        R.id.measurement_currency,
        CommonImageKey.Coin,
        R.raw.coin_win,
        R.raw.measurement_sound_coin_win
    ),
    Tree(
        R.id.measurement_progress_tree,
        CommonImageKey.Tree,
        null,
        null
    )
}
