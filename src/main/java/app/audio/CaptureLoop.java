/*
 * Runs on the capture thread, filling pooled buffers from the recorder until stopped is set. Each
 * pass takes a buffer from freeBuffers, reads into it, and then either queues it on filledBuffers
 * for read or returns it to the pool; with no free buffer it sleeps for about one buffer's
 * duration. A read error sets paused and, unless the loop is already paused or stopping, failed.
 * After each pass a paused loop waits on dataAvailable under the capture's lock until
 * startRecording or stop signals it.
 */
package app.audio;

import android.media.AudioRecord;
import android.util.Log;

import java.nio.ByteBuffer;

public final class CaptureLoop implements Runnable {
  public final AsyncAudioCapture capture;

  public CaptureLoop(AsyncAudioCapture capture) {
    this.capture = capture;
  }

  @Override
  public void run() {
    // Urgent audio priority helps the thread keep pace with the recorder's hardware buffer.
    android.os.Process.setThreadPriority(
        android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
    try {
      while (!capture.stopped) {
        ByteBuffer buffer = (ByteBuffer) capture.freeBuffers.poll();
        if (buffer != null) {
          // The ByteBuffer overload leaves the position unchanged, so read later copies the buffer
          // from its position to its limit.
          int length = capture.recorder.read(buffer, buffer.remaining());
          if ((length == AudioRecord.ERROR_INVALID_OPERATION) ||
              (length == AudioRecord.ERROR_BAD_VALUE)) {
            // Read error: report failure unless stopping or paused, then pause.
            capture.failed = !capture.stopped && !capture.paused;
            // After an error, paused stays true unless the capture is stopping, so the wait below
            // runs next.
            capture.paused = capture.paused || !capture.stopped;
            buffer.clear();
            capture.freeBuffers.offer(buffer);
          } else if (length == 0) {
            // No data available. Return buffer to pool.
            if (buffer.limit() != 0) {
              capture.failed = !capture.stopped && !capture.paused;
              if (capture.failed) {
                Log.d("MobileSyncAudioCapture", "Failed to capture audio.");
                return;
              }
            }
            buffer.clear();
            capture.freeBuffers.offer(buffer);
          } else {
            // Pass buffer on to consumer thread.
            if (buffer.limit() == 0) {
              Log.e("MobileSyncAudioCapture", "Assertion failed: buffer limit " +
                  "should be 0.");
              capture.failed = true;
              return;
            }
            capture.filledBuffers.offer(buffer);
          }
        } else {
          // At this point the capture loop is blocked by the thread that
          // consumes the buffers filled in by the capture loop.
          Log.w("MobileSyncAudioCapture", "Buffer overflow");
          // The sleep lasts one buffer's worth of audio; for example, 7680 / 192000 * 1000 = 40
          // ms, giving the consumer time to drain filledBuffers.
          int sleepTimeMilli = (int) (1000 *
              ((float) capture.bufferSize / capture.bytesPerSecond));
          try {
            Thread.sleep(sleepTimeMilli);
          } catch (InterruptedException unused) {
          }
        }

        // Pause requested. Wait until resumed or stopped.
        if (capture.paused) {
          capture.lock.lock();
          try {
            // paused is rechecked under the lock because startRecording may have cleared it since
            // the unlocked test; the while loop also guards against spurious wakeups.
            if (capture.paused) {
              try {
                while (capture.paused) {
                  // An interrupt ends the wait, and the outer loop then continues.
                  capture.dataAvailable.await();
                }
              } catch (InterruptedException unused) {
              }
            }
          } finally {
            capture.lock.unlock();
          }
        }
      }
    } catch (RuntimeException e) {
      // The exception is logged and rethrown, ending the thread; the finally block logs completion
      // on every exit path.
      Log.w("MobileSyncAudioCapture", "Unexpected exception.", e);
      throw e;
    } finally {
      Log.d("MobileSyncAudioCapture", "Audio capture thread finished.");
    }
  }
}
