/*
 * Stands in for a class of the audio fingerprint SDK (MobileSync), which is not available here.
 */
package app.audio;

/**
 * The format of captured PCM audio: channel count, sample rate in Hz, bits per sample, and
 * whether samples are signed and big-endian. The capture asks for one and reports the one it got.
 */
public final class PcmFormat {
  public final int channels;
  public final int sampleRate;
  public final int bitsPerSample;
  public final boolean signed;
  public final boolean bigEndian;

  public PcmFormat(int channels, int sampleRate, int bitsPerSample,
                   boolean signed, boolean bigEndian) {
    this.channels = channels;
    this.sampleRate = sampleRate;
    this.bitsPerSample = bitsPerSample;
    this.signed = signed;
    this.bigEndian = bigEndian;
  }

  @Override
  public String toString() {
    return channels + " ch, " + sampleRate + " Hz, " + bitsPerSample + " bit, "
        + (signed ? "signed" : "unsigned") + (bigEndian ? " big-endian" : " little-endian");
  }
}
