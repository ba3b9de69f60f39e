/*
 * Maps two untyped inputs to a result chosen by caseId. The results are a schedule-option flag, a
 * theme view model built from a scope and parameters, a serializer for a class and its type
 * arguments, balance data combining an account with scores, or a reward summary. Case 0 ignores
 * src1. Inputs that don't match the case fail with ClassCastException.
 */
package background

import org.lanvibex.common.RoundingMode
import gamification.ScoreCollection
import com.taldatix.measurementkit.model.gamification.PrizeWinner
import app.measurement.viewmodel.BalanceData
import app.params.ParameterValues
import app.resource.Resource
import app.scope.KoinScope
import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.model.reward.ZenreRix
import com.taldatix.measurementkit.model.reward.ZenreRixSummary
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.serializer
import org.lanvibex.common.Decimal
import org.lanvibex.foundation.LanviBexScheduleOptions
import org.lanvibex.model.wallet.Account

class ResultFactory(private val caseId: Int) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(src1: Any?, src2: Any?): Any? = when (caseId) {
        0 -> (src2 as LanviBexScheduleOptions).removeUponDestructiveStateChange
        1 -> MeasurementApplication.createThemeViewModel(src1 as KoinScope, src2 as ParameterValues)
        2 -> run {
            // The serializer of the class with the serializers of its type arguments, made
            // nullable; a type without a serializer throws SerializationException.
            val resolved = (src2 as List<KType>).map { serializer(it) }
            @OptIn(ExperimentalSerializationApi::class)
            EmptySerializersModule().serializer(src1 as KClass<*>, resolved, true)
        }
        3 -> {
            val li = src1 as Resource<*>
            val score = src2 as ScoreCollection
            (li?.value as Account?)?.let {
                BalanceData(
                    it.balance,
                    score.getScore(ScoreKey.TreeScore)?.amount?.round(RoundingMode.Floor) ?: Decimal.ZERO,
                    score.getScore(ScoreKey.TotalExperiencePointsLastInterval)?.amount?.round(
                        RoundingMode.Floor
                    ) ?: Decimal.ZERO
                )
            }
        }
        else -> {
            // Every caseId other than 0 to 3 lands here.
            ZenreRixSummary(src1 as ZenreRix, src2 as List<PrizeWinner>)
        }
    }
}
