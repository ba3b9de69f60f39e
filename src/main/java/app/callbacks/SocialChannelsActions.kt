/*
 * Declares the callback a social channels screen uses to report which channel was selected.
 */
package app.callbacks

import com.taldatix.measurementapp.settings.SocialChannelsFragment
import app.measurement.viewmodel.SocialChannel
import app.prompt.LifecycleEventListener

public interface SocialChannelsActions : LifecycleEventListener {
    public abstract fun selectChannel(fragment: SocialChannelsFragment, platform: SocialChannel)
}
