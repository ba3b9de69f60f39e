/*
 * Captures microphone PCM on the caller's thread, using non-blocking reads straight into the
 * caller's buffer. configure resolves the format and creates an AudioRecord with a large internal
 * buffer. start and startRecording acquire the record app-op and begin recording, halt stops
 * recording and finishes the op, and stop also releases the recorder. read returns whatever data
 * is ready and fails only on a recorder error or after five seconds of empty reads. No locks or
 * extra threads are used.
 */
package app.audio;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.taldatix.mobilesync.MobileSyncException;

import core.CaptureHost;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class SyncAudioCapture implements AudioCapture {
  public AudioRecord recorder;
  public int bufferSize;
  public CaptureHost host;
  public PcmFormat format;
  public int bytesPerSecond;
  /**
   * Holds the time of the first in a run of empty reads, or 0 once a read returns data or
   * recording restarts.
   */
  public long silenceStartMillis;

  @Override
  public void configure(CaptureHost host, PcmFormat input) {
    try {
      this.host = host;
      this.host.prepare();
      int inputChannels = input.channels == 1 ?
          AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
      // Any requested depth other than 8 bits falls back to 16.
      int bitsPerSample = input.bitsPerSample == 8 ? 8 : 16;
      int encoding = bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT :
          AudioFormat.ENCODING_PCM_16BIT;
      // The format and every buffer size use this resolved rate, not input.sampleRate.
      int sampleRate = this.host.audio.resolveSampleRate(
          MediaRecorder.AudioSource.MIC, input.sampleRate, inputChannels,
          encoding);
      int outputChannels = inputChannels == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
      bitsPerSample = encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
      boolean bigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
      format = new PcmFormat(outputChannels, sampleRate, bitsPerSample,
          input.signed, bigEndian);
      // For mono 16-bit samples at 44100 Hz this is 1 * 16 * 44100 / 8 = 88200.
      bytesPerSecond = (outputChannels * bitsPerSample * sampleRate) / 8;

      try {
        // The hardware minimum itself is the unit here; getBufferLength multiplies it by 128.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, inputChannels,
            encoding);
        if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
          throw new IOException(String.format(
              "Sample rate %d not supported by hardware.", sampleRate));
        } else if (bufferSize == AudioRecord.ERROR) {
          throw new IOException(String.format(
              "Cannot query hardware for sample rate %d.", sampleRate));
        }

        // The recorder holds 128 minimum buffers, for example 3840 * 128 = 491520 bytes, so audio
        // accumulates between non-blocking reads.
        int hardwareBufferSize = bufferSize * 128;
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
            inputChannels, encoding, hardwareBufferSize);
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
          throw new IOException("Failed to acquire hardware resources for " +
              "capturing.");
        }
      } catch (SecurityException e) {
        // This and the other IOExceptions leave configure through sneakyThrow, although it
        // declares none.
        throw new IOException("Recording permission was not granted.", e);
      } catch (IllegalStateException e) {
        throw new IOException("Invalid recording configuration.", e);
      }
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public PcmFormat getFormat() {
    return format;
  }

  @Override
  public int getBufferLength() {
    return bufferSize * 128;
  }

  @Override
  public int getBytesPerSecond() {
    return bytesPerSecond;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.M)
  public void read(ByteBuffer buffer) throws IOException {
    // An empty destination skips both the read and the silence timer.
    if (buffer.remaining() > 0) {
      int start = buffer.position();
      // READ_NON_BLOCKING returns only data already captured, which may be 0 bytes; this overload
      // needs API level M.
      int length = recorder.read(buffer, buffer.remaining(),
          AudioRecord.READ_NON_BLOCKING);
      if (length == AudioRecord.ERROR_INVALID_OPERATION) {
        throw new IOException("Read failed: ERROR_INVALID_OPERATION.");
      } else if (length == AudioRecord.ERROR_BAD_VALUE) {
        throw new IOException("Read failed: ERROR_BAD_VALUE.");
      }

      // Fail only after 5 seconds without any captured data.
      if (length == 0) {
        long now = System.currentTimeMillis();
        // For example, empty reads at 1000 and 6000 ms: the first stores 1000, and the second sees
        // 5000 >= 5000 and throws; any read that returns data in between resets the timer to 0.
        if (silenceStartMillis == 0) {
          silenceStartMillis = now;
        } else if (now - silenceStartMillis >= 5000L) {
          Log.d("MobileSyncAudioCapture", "Failed to capture audio.");
          throw new IOException("Read failed.");
        }
      } else {
        silenceStartMillis = 0;
      }
      // The ByteBuffer read does not move the position, so it is advanced by hand past the bytes
      // written.
      buffer.position(start + length);
    }
  }

  @Override
  public void halt() {
    try {
      try {
        recorder.stop();
      } finally {
        // This runs even if recorder.stop throws, so the app-op is always finished.
        releaseRecordPermission();
      }
    } catch (IllegalStateException e) {
      throw new MobileSyncException(e);
    }
  }

  @Override
  public void start() {
    try {
      checkRecordPermission();
      // The silence timer is reset so time spent halted does not count toward the five-second
      // limit.
      silenceStartMillis = 0;
      recorder.startRecording();
    } catch (IllegalStateException e) {
      throw new MobileSyncException(e);
    }
  }

  @Override
  public void startRecording() {
    try {
      checkRecordPermission();
      silenceStartMillis = 0;
      recorder.startRecording();
    } catch (IllegalStateException e) {
      throw new MobileSyncException(e);
    }
  }

  @Override
  public void stop() {
    try {
      if (recorder != null) {
        try {
          recorder.stop();
          // Unlike halt, this also releases the recorder, so capture cannot resume without a new
          // configure.
          recorder.release();
        } finally {
          releaseRecordPermission();
        }
      }
    } catch (IllegalStateException e) {
      throw new MobileSyncException(e);
    } finally {
      // The field is nulled even when stop throws; configure must run again before any call that
      // needs a recorder.
      recorder = null;
    }
  }

  @TargetApi(Build.VERSION_CODES.Q)
  public void checkRecordPermission() {
    Context context = host.audio.getContext();
    // Below Android Q no app-op is started, and the check always passes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      AppOpsManager manager = context.getSystemService(AppOpsManager.class);
      int result;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        result = PermissionOps.startRecordOp(manager, android.os.Process.myUid(),
            context.getPackageName());
      } else {
        result = manager.startOp(AppOpsManager.OPSTR_RECORD_AUDIO,
            android.os.Process.myUid(), context.getPackageName());
      }
      // Any result but MODE_ALLOWED becomes an IllegalStateException, which start and
      // startRecording wrap.
      if (result != AppOpsManager.MODE_ALLOWED) {
        throw new IllegalStateException("No permission.");
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.Q)
  public void releaseRecordPermission() {
    // Finishes the op started by checkRecordPermission, choosing the same overload by API level.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      Context context = host.audio.getContext();
      AppOpsManager manager = context.getSystemService(AppOpsManager.class);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        AudioOpsHelper.finishRecordOp(manager, android.os.Process.myUid(),
            context.getPackageName());
      } else {
        manager.finishOp(AppOpsManager.OPSTR_RECORD_AUDIO,
            android.os.Process.myUid(), context.getPackageName());
      }
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(
      Throwable thrown) throws T {
    throw (T) thrown;
  }
}
