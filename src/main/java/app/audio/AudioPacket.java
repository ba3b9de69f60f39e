/*
 * Holder pairing a captured buffer with its source capturer, its format and a float level; the
 * fields are final, but the buffer is stored as given, not copied.
 */
package app.audio;

import com.taldatix.ext.BeatgridAudioFormat;

import java.nio.ByteBuffer;

public final class AudioPacket {
  public final AudioCapture capture;
  public final BeatgridAudioFormat format;
  public final float level;
  public final ByteBuffer buffer;

  public AudioPacket(AudioCapture capture, BeatgridAudioFormat format,
                     float level, ByteBuffer buffer) {
    this.capture = capture;
    this.format = format;
    this.level = level;
    this.buffer = buffer;
  }
}
