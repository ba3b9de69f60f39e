/*
 * Java entry point to a native fingerprinting library. The static block loads the native code,
 * falling back to a second library name, then runs init_native before any other method of the
 * class can run. Nearly every operation is a static native method that works on wrapper objects
 * such as BeatgridGenerator, BeatgridMatcher, BeatgridRegistry and BeatgridSettingsHandle. Results
 * come back through callback interfaces such as TaldaTixCallback, BeatgridMatchCallback and
 * BeatgridFileCallback. Only bm_execute_command has Java logic, which moves the command bytes into
 * a direct buffer before the native call.
 */
package com.taldatix.ext;

import java.nio.ByteBuffer;

public final class Beatgrid {

    /**
     * If loading this library throws UnsatisfiedLinkError, the export library is tried instead. If
     * that load also fails, its error escapes class initialization, and every later use of
     * Beatgrid throws NoClassDefFoundError.
     */
    private static final String BEATGRID_NATIVE_LIB = "taldatix-ext-jni";
    private static final String BEATGRID_NATIVE_LIB_EXPORT = "taldatix-ext-jni-export";
    private static final String BEATGRID_LICENSE_FILE = "license.dat";

    /**
     * Public integer codes. bm_errno returns an int and bm_strerror returns a String.
     */
    public static final int BEATGRID_ERR_OK = 0;
    public static final int BEATGRID_ERR_FNF = 16;
    public static final int BEATGRID_ERR_CUSTOM = 65535;
    public static final int BEATGRID_ERR_UNKNOWN = 32767;

    static {
        try {
            System.loadLibrary(BEATGRID_NATIVE_LIB);
        } catch(UnsatisfiedLinkError ule) {
            System.loadLibrary(BEATGRID_NATIVE_LIB_EXPORT);
        }
        // Runs once per class load, after one of the two libraries has loaded. Because class
        // initialization completes first, it runs before any caller can reach the methods below.
        init_native();
    }

    private static native void init_native();

    public static native void bm_install_runtime_delegate(long handle, BeatgridRuntimeDelegate runtimeDelegate);

    public static native void bm_install_store_delegates(
            long handle,
            BeatgridReadDelegate readDelegate,
            BeatgridWriteDelegate writeDelegate);

    public static native void bm_install_remoting_delegate(long handle, BeatgridRemotingDelegate remotingDelegate);

    /**
     * Has no body. Its only effect is to force class initialization, which runs the library load
     * and init_native at a time the caller chooses.
     */
    public static void init() {
    }

    public static native boolean bm_cancel_generator(BeatgridGenerator generator);

    public static native boolean bm_cancel_matcher(BeatgridMatcher matcher);

    public static native int bm_errno();

    public static native BeatgridAudioFormat bm_get_default_audio_format();

    public static native BeatgridGenerator bm_get_fingerprint_file_generator(long handle, BeatgridSampleCallback sampleCallback, String codecUrl, String reference, Iterable<BeatgridMapping> info);

    public static native BeatgridGenerator bm_get_fingerprint_file_generator_with_audio_format(long handle, BeatgridAudioFormat audioFormat, BeatgridSampleCallback sampleCallback, String codecUrl, String reference, Iterable<BeatgridMapping> info);

    public static native BeatgridMatcher bm_get_matcher(long handle, BeatgridRegistry registry, BeatgridSampleCallback sampleCallback, BeatgridMatchCallback matchCallback);

    public static native BeatgridMatcher bm_get_matcher_with_audio_format(long handle, BeatgridRegistry registry, BeatgridAudioFormat audioFormat, BeatgridSampleCallback sampleCallback, BeatgridMatchCallback matchCallback);

    public static native BeatgridRegistry bm_get_registry();

    public static native BeatgridSettingsHandle bm_get_settings_handle(boolean readOnly);

    private static native ByteBuffer bm_execute_command_native(BeatgridRegistry r, ByteBuffer db);

    public static ByteBuffer bm_execute_command(BeatgridRegistry r, ByteBuffer db) {
        // the native side needs a direct buffer, so heap buffers are copied
        if (!db.isDirect()) {
            // Copies only the bytes from position up to limit into a new direct buffer of exactly
            // that size. The source buffer's position does not move, because the bytes are read
            // through its backing array. For example, a heap buffer with position 10 and limit 40
            // yields a 30-byte direct copy of bytes 10 to 39. A read-only heap buffer makes
            // db.array() throw ReadOnlyBufferException.
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(db.remaining());
            byteBuffer.put(db.array(), db.arrayOffset() + db.position(), db.remaining());
            db = byteBuffer;
        }

        return bm_execute_command_native(r,db);
    }

    public static native BeatgridRegistry bm_load_registry(String filename);

    /**
     * Takes a predicate callback in addition to the match callback. The overload below takes only
     * the match callback.
     */
    public static native boolean bm_match_fingerprint_file(
            long handle,
            BeatgridRegistry registry,
            String codecUrl,
            TaldaTixPredicateCallback predicateCallback,
            BeatgridMatchCallback callback);

    public static native boolean bm_match_fingerprint_file(
            long handle,
            BeatgridRegistry registry,
            String codecUrl,
            BeatgridMatchCallback callback);

    public static native boolean bm_prepare_registry(BeatgridRegistry registry);

    public static native boolean bm_read_fingerprint_file(long handle, String codecUrl, TaldaTixCallback callback);

    public static native boolean bm_register_fingerprint_file(
            long handle,
            BeatgridRegistry registry,
            String codecUrl,
            TaldaTixCallback callback);

    /**
     * Differs from the previous overload only in the extra predicate callback placed before the
     * media callback.
     */
    public static native boolean bm_register_fingerprint_file(
            long handle,
            BeatgridRegistry registry,
            String codecUrl,
            TaldaTixPredicateCallback predicateCallback,
            TaldaTixCallback callback);

    public static native boolean bm_run_generator(BeatgridGenerator generator);

    public static native boolean bm_run_matcher(BeatgridMatcher matcher);

    public static native boolean bm_save_registry(BeatgridRegistry registry, String filePath);

    public static native boolean bm_select_all(long handle, BeatgridRegistry registry, TaldaTixCallback mediaCallback);

    public static native boolean bm_select_references(long handle, BeatgridRegistry registry, String[] references,
                                                      TaldaTixCallback mediaCallback);

    /**
     * Java picks between this overload and the next by the static type of the first argument. A
     * bare null literal there is ambiguous and fails to compile, so callers need a typed variable
     * or a cast.
     */
    public static native boolean bm_set_spectrum_interceptor(BeatgridGenerator generator, BeatgridSpectrumInterceptor interceptor);

    public static native boolean bm_set_spectrum_interceptor(BeatgridMatcher matcher, BeatgridSpectrumInterceptor interceptor);

    public static native String bm_settings_get(String key);

    public static native Iterable<String> bm_settings_get_keys();

    public static native int bm_settings_is_read_only();

    public static native boolean bm_settings_load(String url);

    public static native boolean bm_settings_pull();

    public static native boolean bm_settings_push();

    public static native boolean bm_settings_push_with_handle(BeatgridSettingsHandle h);

    public static native boolean bm_settings_renew();

    public static native boolean bm_settings_set(String key, String value);

    public static native int bm_settings_set_read_only(boolean readOnly);

    public static native boolean bm_settings_unload();

    public static native String bm_strerror();

    public static native boolean bm_unregister_all(BeatgridRegistry registry);

    public static native boolean bm_unregister_references(long handle,
                                                          BeatgridRegistry registry,
                                                          String[] references,
                                                          TaldaTixCallback mediaCallback);

    public static native boolean bm_write_fingerprint_file(String destination, String mime, String reference, Iterable<BeatgridMapping> info);

    /**
     * BeatgridGenerator and BeatgridMatcher call these first two release functions from their
     * finalize methods.
     */
    public static native void bm_free_generator(BeatgridGenerator generator);

    public static native void bm_free_matcher(BeatgridMatcher matcher);

    public static native void bm_free_registry(BeatgridRegistry registry);

    public static native void bm_free_settings_handle(BeatgridSettingsHandle handle);


    public static native boolean bm_archive_fingerprint_files(long handle, String root, String outPath, String[] ext, BeatgridFileCallback callback);

    public static native boolean bm_extract_fingerprint_files(long handle, String root, String zipPath, BeatgridFileCallback callback);

    public static native boolean bm_test_fingerprint_files(long handle, String root, BeatgridFileCallback callback);

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private Beatgrid() {
    }
}
