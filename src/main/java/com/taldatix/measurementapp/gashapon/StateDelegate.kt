/*
 * Delegate that, on each state assignment, limits the view to that state's frames and replays
 * them.
 */
package com.taldatix.measurementapp.gashapon

import com.airbnb.lottie.LottieDrawable
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class StateDelegate(initialValue: GashaponView.State, val view: GashaponView) : ObservableProperty<GashaponView.State>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: GashaponView.State, newValue: GashaponView.State) {
        with(view) {
            setMinAndMaxFrame(newValue.startFrame, newValue.endFrame)
            repeatMode = LottieDrawable.RESTART
            // `Int.MAX_VALUE` repeats effectively loop forever; 0 plays once.
            repeatCount = if (newValue.loop) Int.MAX_VALUE else 0
            playAnimation()
        }
    }
}
