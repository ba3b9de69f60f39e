/*
 * Contract for microphone capturers: configure, then start and read; halt pauses, startRecording
 * resumes, and stop ends capture.
 */
package app.audio;

import core.CaptureHost;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface AudioCapture {
  void configure(CaptureHost host, PcmFormat input);
  PcmFormat getFormat();
  int getBufferLength();
  int getBytesPerSecond();
  void read(ByteBuffer buffer) throws IOException;
  void start();
  void stop();
  void halt();
  void startRecording();
}
