package background

import app.attribution.DeferredSupplier
import app.common.RoundingMode
import gamification.ScoreCollection
import app.gamification.reward.Achievement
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
import org.lanvibex.common.Decimal
import org.lanvibex.foundation.LanviBexScheduleOptions
import org.lanvibex.model.wallet.Account

/**
 * caseId fixes how src1 and src2 are cast; a wrong type throws a ClassCastException rather than
 * returning null.
 */
class ResultFactory(private val caseId: Int) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(src1: Any?, src2: Any?): Any? = when (caseId) {
        0 -> (src2 as LanviBexScheduleOptions).removeUponDestructiveStateChange
        1 -> MeasurementApplication.createThemeViewModel(src1 as KoinScope, src2 as ParameterValues)
        2 -> run {
            // The !! throws if the resolved types come back null.
            val resolved = ra.l_2.d(Aa.i_2.a, src2 as List<KType>, true)
            ra.l_2.a(src1 as KClass<*>, resolved!!, DeferredSupplier(9, src2))?.let { sa.a_2.c(it) }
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
            ZenreRixSummary(src1 as ZenreRix, src2 as List<Achievement>)
        }
    }
}
