/*
 * Stands in for a class of the audio fingerprint SDK (MobileSync), which is not available here.
 */
package core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioRecord;

import com.taldatix.mobilesync.MobileSyncException;

/**
 * What the audio captures of the SDK need from the app: its context ({@link #audio}) and the
 * check that recording is allowed before a capture is set up.
 */
public final class CaptureHost {
  public final Audio audio;

  public CaptureHost(Context context) {
    Context application = context.getApplicationContext();
    this.audio = new Audio(application != null ? application : context);
  }

  /** Throws MobileSyncException unless the app holds the RECORD_AUDIO permission. */
  public void prepare() {
    if (audio.getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
        != PackageManager.PERMISSION_GRANTED) {
      throw new MobileSyncException("Audio recording permission was not granted");
    }
  }

  /** The context side of the host. */
  public static final class Audio {
    /** The rate every Android device records at. */
    private static final int FALLBACK_SAMPLE_RATE = 44100;
    private final Context context;

    Audio(Context context) {
      this.context = context;
    }

    public Context getContext() {
      return context;
    }

    public <T> T getSystemService(Class<T> type) {
      return context.getSystemService(type);
    }

    /**
     * The requested rate when the hardware can record it with the given channel mask and
     * encoding, else the fallback rate. The source is not part of the check: AudioRecord decides
     * rates per device, not per source.
     */
    public int resolveSampleRate(int source, int sampleRate, int channels, int encoding) {
      int size = AudioRecord.getMinBufferSize(sampleRate, channels, encoding);
      if (size > 0) {
        return sampleRate;
      }
      return FALLBACK_SAMPLE_RATE;
    }
  }
}
