package appcore

import android.content.Context
import android.media.MediaPlayer
import app.attribution.MediaPlayerReleaseListener
import app.callbacks4.ManagedRuntime
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import dialog.CallingCodeListener

/**
 * Plays the app's short sounds (a raw resource id each), unless the user turned sound effects off.
 * Each sound gets its own player, released when it finishes.
 */
class DefaultSoundPlayer(
    private val context: Context,
    private val measurementKit: ManagedRuntime<MeasurementKit>,
) : CallingCodeListener {

    override fun onCallingCodeChanged(callingCode: Int) {
        if (!measurementKit.sendBlocking(PersistentStorageMessage()).isSoundEffectsEnabled) return
        // create returns null when the resource can't be played; nothing is played then.
        val player = MediaPlayer.create(context, callingCode) ?: return
        player.setOnCompletionListener(MediaPlayerReleaseListener(player))
        player.start()
    }
}
