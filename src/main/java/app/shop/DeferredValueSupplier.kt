/*
 * Wraps one stored value and a mode number so that invoke() computes a result only when called.
 * Each mode casts the stored value to the one type it expects. From it, a mode builds parameters,
 * a log message, a byte buffer, a flag or a reward. A value of the wrong type for the mode fails
 * with a ClassCastException at invoke() time, not at construction.
 */
package app.shop

import app.resource.Resource as AlertState
import androidx.fragment.app.Fragment
import app.measurement.viewmodel.BalanceData
import okio.Buffer as ByteSink
import com.taldatix.measurementapp.login.PhoneNumberLoginFragment
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.viewmodel.common.InputValidationException
import app.shop.Invalidation
import java.util.zip.Deflater
import app.actions.AppLink
import org.lanvibex.common.Decimal
import org.lanvibex.model.gamification.Score
import app.params.ParameterFactory
import app.gamification.reward.RewardAmount
import androidx.fragment.app.Fragment as BaseScreen
import app.shop.SettingsScreen
import app.shop.StateHolder
import app.shop.IdentityTransform
import android.view.View as TreeNode

/**
 * Lazily produced values selected by [mode], each computed from [value].
 */
class DeferredValueSupplier(@JvmField val mode: Int, @JvmField val value: Any?) : () -> Any? {

    /**
     * The field is read once into a local, so every branch casts the same reference.
     */
    override fun invoke(): Any? {
        val value = this.value
        return when (mode) {
            0 -> ParameterFactory.of((value as ShopScreen).shopArguments())
            1 -> "Received a validation exception on commit(): " + (value as InputValidationException)
            2 -> {
                // The whole array, from offset 0 for its full length, is copied into a fresh
                // buffer, and the buffer itself is the result.
                val bytes = value as ByteArray
                val sink = ByteSink()
                sink.write(bytes, 0, bytes.size)
                sink
            }
            3 -> "Showing message for error: " + (value as AlertState.Failure<*>).error
            // Returns true while the deflater has not reached the end of its compressed output,
            // and false once finished() reports it has.
            4 -> !(value as Deflater).finished()
            5 -> {
                Invalidation.invalidate(value as TreeNode)
                // Returns Unit explicitly so that this branch also yields a value like the other
                // modes.
                Unit
            }
            6 -> (value as StateHolder).snapshot()
            7 -> {
                val score: Score = ScoreKey.TotalExperiencePoints.toScore()
                val amount: Decimal = (value as BalanceData).amount
                // When no transform is set, IdentityTransform(2) is used instead, and the
                // transformed result is cast back to RewardAmount.
                val transform = RewardAmount.transform
                (transform ?: IdentityTransform(2)).invoke(RewardAmount(score, amount)) as RewardAmount
            }
            8 -> {
                val fragment: Fragment = value as PhoneNumberLoginFragment
                ParameterFactory.of(fragment.arguments(), fragment.arguments())
            }
            9 -> {
                val screen: BaseScreen = value as SettingsScreen
                ParameterFactory.of(screen.arguments(), screen.arguments())
            }
            else -> "Handling application url: " + (value as AppLink)
        }
    }
}
