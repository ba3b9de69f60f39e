package app.ui2

import com.taldatix.measurementapp.common.view.CommonTicker
import com.taldatix.measurementapp.dashboard.DashboardHost
import app.measurement.viewmodel.RewardSummary
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import com.taldatix.measurementapp.common.CommonDependency
import dialog.StyleSheet
import org.koin.core.component.get

class MeasurementObserver : ObservableProperty<Any?> {
    /** Notify the [ticker] that some internal value has changed. */
    constructor(defaultValue: CommonTicker.Type, ticker: CommonTicker) :
        super(defaultValue) {
        this.owner = ticker
    }

    /** Notify the [host] that some internal value has changed. */
    constructor(host: DashboardHost) : super(null) {
        this.owner = host
    }

    /** The item to be notified */
    private val owner: Any

    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        when (owner) {
            is CommonTicker -> {
                newValue as CommonTicker.Type
                // The style's color is resolved through the ticker stylesheet before it is applied
                // as the text color.
                owner.setTextColor(owner.tickerStyleSheet.getColor(newValue.color))
            }
            is DashboardHost -> {
                // A null summary shows zero XP and zero progress.
                val newMeasurement = newValue as RewardSummary?
                owner.bindingRef?.reference?.get()?.measurementInfo?.run {
                    measurementXP = newMeasurement?.xp ?: 0
                    measurementProgress = newMeasurement?.progress ?: 0
                }
            }
        }
    }
}

/** The style sheet the ticker colours its text from: the app's one. */
private val CommonTicker.tickerStyleSheet: StyleSheet
    get() = get<StyleSheet>(CommonDependency.STYLESHEET)
