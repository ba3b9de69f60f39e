/*
 * Captures microphone PCM on a dedicated thread and hands it to callers through two lock-free
 * queues of direct buffers. configure resolves the format, builds the AudioRecord and fills the
 * free pool with 128 buffers. start begins recording and launches CaptureLoop, which moves buffers
 * from freeBuffers to filledBuffers, and read drains filledBuffers into the caller's buffer and
 * returns them to the pool. halt and startRecording pause and resume the loop through the shared
 * paused flag, lock and dataAvailable condition, and stop ends the loop, joins the thread and
 * releases the recorder. configure must run first, since the other methods rely on the host,
 * recorder, thread and format it sets.
 */
package app.audio;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.taldatix.mobilesync.MobileSyncException;

import core.CaptureHost;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class AsyncAudioCapture implements AudioCapture {
  /**
   * These flags are read by CaptureLoop on its own thread, hence volatile: stopped ends its loop,
   * paused makes it wait on dataAvailable, and failed is reported by the next read.
   */
  public volatile boolean stopped;
  public volatile boolean paused;
  public volatile boolean failed;
  public CaptureHost host;
  public volatile AudioRecord recorder;
  public Thread thread;
  public int bufferSize;
  public PcmFormat format;
  public int bytesPerSecond;
  /**
   * freeBuffers holds cleared buffers ready for CaptureLoop to fill, and filledBuffers holds
   * buffers waiting for read; a buffer moves between the two and is never in both.
   */
  public final ConcurrentLinkedQueue freeBuffers =
      new ConcurrentLinkedQueue();
  public final ConcurrentLinkedQueue filledBuffers =
      new ConcurrentLinkedQueue();
  /**
   * Guards the pause, resume and stop transitions; CaptureLoop awaits dataAvailable while paused,
   * and startRecording and stop signal it.
   */
  public final ReentrantLock lock = new ReentrantLock();
  public final Condition dataAvailable = lock.newCondition();

  @Override
  public void configure(CaptureHost host, PcmFormat input) {
    try {
      this.host = host;

      this.host.prepare();
      int inputChannels = input.channels == 1 ?
          AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
      // Any requested depth other than 8 bits falls back to 16; for example, 24 becomes 16.
      int bitsPerSample = input.bitsPerSample == 8 ? 8 : 16;
      int encoding = bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT :
          AudioFormat.ENCODING_PCM_16BIT;
      // The host may return a different rate than requested, so every later size and the format
      // use this value, not input.sampleRate.
      int sampleRate = this.host.audio.resolveSampleRate(
          MediaRecorder.AudioSource.MIC, input.sampleRate, inputChannels,
          encoding);
      int outputChannels = inputChannels == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
      bitsPerSample = encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
      // Samples arrive in the device's native byte order, so the format records that order.
      boolean bigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
      format = new PcmFormat(outputChannels, sampleRate, bitsPerSample,
          input.signed, bigEndian);
      // For example, stereo 16-bit at 48000 Hz gives 16 * 48000 * 2 / 8 = 192000 bytes per second;
      // CaptureLoop divides by this to size its back-off sleep.
      bytesPerSecond = (bitsPerSample * sampleRate * outputChannels) / 8;

      try {
        // Each pooled buffer holds twice the minimum hardware buffer size.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
            inputChannels, encoding);
        bufferSize = 2 * minBufferSize;
        if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
          throw new IOException(String.format(
              "Sample rate %d not supported by hardware.", sampleRate));
        } else if (minBufferSize == AudioRecord.ERROR) {
          throw new IOException(String.format(
              "Cannot query hardware for sample rate %d.", sampleRate));
        }

        // The recorder's internal buffer spans ten pooled buffers, or 20 times the hardware
        // minimum.
        int hardwareBufferSize = bufferSize * 10;
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
            inputChannels, encoding, hardwareBufferSize);
        // A construction that fails without throwing leaves the record uninitialized, so the state
        // is checked explicitly.
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
          throw new IOException("Failed to acquire hardware resources for " +
              "capturing.");
        }
      } catch (SecurityException e) {
        // These become IOExceptions and leave configure through sneakyThrow, although configure
        // declares no checked exception.
        throw new IOException("Audio recording permission was not granted", e);
      } catch (IllegalArgumentException e) {
        throw new IOException("Invalid recording configuration.", e);
      }

      // The pool size of 128 matches getBufferLength, which reports bufferSize * 128 as total
      // capacity.
      for (int i = 0; i < 128; ++i) {
        freeBuffers.offer(ByteBuffer.allocateDirect(bufferSize));
      }
      // The thread is created here but not started; start launches it after recording has begun.
      thread = new Thread(new CaptureLoop(this), "MobileSyncAudioCapture");
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public int getBytesPerSecond() { return bytesPerSecond; }

  @Override
  public PcmFormat getFormat() {
    return format;
  }

  @Override
  public int getBufferLength() {
    // This is the total bytes the pool can hold; for example, 128 buffers of 7680 bytes give
    // 983040.
    return bufferSize * 128;
  }

  @Override
  public void read(ByteBuffer buffer) throws IOException {
    // Copying continues only while the destination has room for more than one whole pooled buffer;
    // with 100000 bytes left and bufferSize 7680, at most 13 buffers are copied.
    while (buffer.remaining() > bufferSize) {
      ByteBuffer filled = (ByteBuffer) filledBuffers.poll();
      // An empty queue just ends the copy, so read never blocks.
      if (filled == null) {
        break;
      } else if (!filled.hasRemaining()) {
        throw new IOException("Assertion error.");
      }
      buffer.put(filled);
      // The buffer is cleared before it returns to the pool, so CaptureLoop again sees its full
      // capacity.
      filled.clear();
      freeBuffers.offer(filled);
    }
    // A failure is raised only after the data already queued has been copied out.
    if (failed) {
      throw new IOException("Read failed.");
    }
  }

  @Override
  public void halt() {
    // Holding the lock makes the paused change and recorder.stop atomic with respect to
    // startRecording and stop.
    lock.lock();
    try {
      if (recorder == null) {
        throw new IllegalStateException("Audio record not available.");
      } else {
        failed = false;
        // CaptureLoop notices paused after its current read and then waits on dataAvailable until
        // startRecording or stop signals it.
        paused = true;
        try {
          recorder.stop();
        } finally {
          // This runs even if recorder.stop throws, so the record app-op started by
          // checkRecordPermission is always finished.
          releaseRecordPermission();
        }
      }
    } catch (IllegalStateException e) {
      throw new MobileSyncException(e);
    } finally {
      lock.unlock();
    }
  }

  @Override
  public void start() {
    try {
      if (recorder == null) {
        throw new IllegalStateException("Audio record not available.");
      }
      checkRecordPermission();
      // A Thread object can be started only once; this rejects a second start while the loop is
      // still running.
      if (thread.isAlive()) {
        throw new IllegalStateException("Capture thread already alive.");
      }
      // Recording begins before the thread starts, so the loop's first recorder.read runs on an
      // active recorder.
      recorder.startRecording();
      thread.start();
    } catch (IllegalStateException e) {
      throw new MobileSyncException(e);
    }
  }

  @Override
  public void startRecording() {
    lock.lock();
    try {
      if (recorder == null) {
        throw new IllegalStateException("Audio record not available.");
      } else {
        checkRecordPermission();
        recorder.startRecording();
        failed = false;
        paused = false;
        // This wakes CaptureLoop if it is waiting in dataAvailable.await.
        dataAvailable.signal();
      }
    } catch (IllegalStateException e) {
      throw new MobileSyncException(e);
    } finally {
      lock.unlock();
    }
  }

  @Override
  public void stop() {
    try {
      lock.lock();
      try {
        // stopped is set before the signal, so the woken loop fails its while condition and exits.
        stopped = true;
        paused = false;
        failed = false;
        if (recorder != null) {
          try {
            recorder.stop();
          } finally {
            releaseRecordPermission();
          }
        }
        dataAvailable.signal();
      } catch (IllegalStateException e) {
        throw new MobileSyncException(e);
      } finally {
        lock.unlock();
      }
    } finally {
      try {
        // The recorder is released only after the capture thread that reads from it has been
        // joined; an interrupt abandons the wait, but the release still runs.
        thread.join();
      } catch (InterruptedException e) {
      } finally {
        // Nulling the field first makes later halt, start and startRecording calls report that no
        // recorder is available.
        AudioRecord temp = recorder;
        recorder = null;
        if (temp != null) {
          temp.release();
        }
      }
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
        // Starting the record app-op marks the app as recording; any result but MODE_ALLOWED
        // becomes an IllegalStateException, which callers wrap.
        result = PermissionOps.startRecordOp(manager,
            android.os.Process.myUid(), context.getPackageName());
      } else {
        result = manager.startOp(AppOpsManager.OPSTR_RECORD_AUDIO,
            android.os.Process.myUid(), context.getPackageName());
      }
      if (result != AppOpsManager.MODE_ALLOWED) {
        throw new IllegalStateException("No permission.");
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.Q)
  public void releaseRecordPermission() {
    // This mirrors checkRecordPermission, finishing the same op with the overload chosen by API
    // level.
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
