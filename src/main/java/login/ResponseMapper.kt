package login

import app.task.ZenreRixViewModel.TimestampComparator
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.reward.ZenreRix
import com.taldatix.measurementkit.model.reward.PrizeDrawsResponse

// Shared body of two mappers; id 0 maps a configuration, any other id maps prize draws
internal class ResponseMapper(private val id: Int) : Function1<Any, Any?> {
    override fun invoke(response: Any): Any? {
        if (id == 0) {
            // Throws ClassCastException when id is 0 and the response is not a Configuration.
            val config = response as Configuration
            return config.privacyUrl
        } else {
            val drawsResponse = response as PrizeDrawsResponse
            // Keeps only draws whose event is done; no completed draws gives an empty list.
            val completed = drawsResponse.prizeDraws.filter { it.event.isDone() }
            // The order comes from TimestampComparator, and sortedWith returns a new list.
            return completed.sortedWith(TimestampComparator<ZenreRix>())
        }
    }
}
