/*
 * Bundles four deferred actions, chosen by kind, over two captured values. Kind 0 reports a
 * BlueDot reset result and then passes it to BlueDotInitHandler to continue or roll back
 * initialization. Kinds 1 and 2 create a StatusPeriodView for a switch or a navigation button. Any
 * other kind builds a serial descriptor that lists an enum's constant names.
 */
package app.attribution;

import android.content.Context;

import app.cache.EnumBuilderImpl;
import app.cache.EnumHolder;
import app.cache.PluginGeneratedSerialDescriptor;
import app.callbacks4.SdkEventMessage;
import app.error.BluedotError;
import app.lambdas.DispatchingFunction0;
import app.observable.MeasurementKitTag;

import com.taldatix.measurementapp.common.view.CommonSwitch;
import com.taldatix.measurementapp.common.view.MeasurementNavigationButton;
import com.taldatix.measurementkit.module.provider.GeoLocationProviderException;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiTaskSupplier implements Function0 {

    public final int kind;
    public final Object first;
    public final Object second;

    public MultiTaskSupplier(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                BluedotError error = (BluedotError) this.first;
                // A null error means the reset succeeded. Exactly one of the error report or the
                // success message is sent.
                if (error != null) {
                    MeasurementKitTag.DEFAULT.sendError(new DispatchingFunction0(7, error));
                } else {
                    MeasurementKitTag.DEFAULT.send(new SdkEventMessage(1));
                }
                GeoLocationProviderException exception = null;
                // The exception stays null on success, which BlueDotInitHandler reads as the
                // signal to go on and initialize the SDK with the new token.
                if (error != null) {
                    exception = BlueDotExceptions.fromBlueDotError(error, "Could not reset BlueDot SDK: " + error);
                }
                BlueDotInitHandler handler = (BlueDotInitHandler) this.second;
                handler.invoke(exception);
                return Unit.INSTANCE;
            case 1:
                {
                    return StatusPeriodView.create((CommonSwitch) this.first, (Context) this.second);
                }
            case 2:
                {
                    return StatusPeriodView.create((MeasurementNavigationButton) this.first, (Context) this.second);
                }
            default:
                EnumHolder enumHolder = (EnumHolder) this.first;
                // Calling getClass forces a NullPointerException here if the holder is null,
                // before the descriptor is built.
                enumHolder.getClass();
                Enum[] enumArr = enumHolder.values;

                // second is the descriptor's serial name, and the element count equals the number
                // of constants. For an enum with three constants, three names are added in array
                // order.
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new EnumBuilderImpl((String) this.second, enumArr.length);
                for (Enum entry : enumArr) {
                    pluginGeneratedSerialDescriptor.addElement(entry.name(), false);
                }
                return pluginGeneratedSerialDescriptor;
        }
    }

}
