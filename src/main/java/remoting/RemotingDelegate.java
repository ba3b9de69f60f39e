/*
 * Answers a remoting callback by posting the request's content to its URL and storing the reply in
 * the response handle. The audio helper and logger come from the MobileSyncRuntime passed in as
 * target. The method returns 0 on success; any failure inside the try is reported to the logger
 * and then returns -1.
 */
package remoting;

import app.audio.AudioHelper;
import app.audio.MobileSyncRuntime;
import app.location.ContextLogger;

import com.taldatix.ext.BeatgridRemotingDelegate;
import com.taldatix.ext.BeatgridRemotingHandle;
import com.taldatix.mobilesync.MobileSyncException;

import java.io.IOException;
import java.net.URL;

public final class RemotingDelegate implements BeatgridRemotingDelegate {
    public final Object target;

    public RemotingDelegate(Object target) {
        this.target = target;
    }

    @Override
    public int remotingDelegate(long requestId, BeatgridRemotingHandle request, BeatgridRemotingHandle response) {
        // target must be a MobileSyncRuntime; this cast sits outside the try, so a wrong type
        // throws ClassCastException to the caller instead of returning -1.
        MobileSyncRuntime runtime = (MobileSyncRuntime) this.target;
        AudioHelper audioHelper = runtime.holder.audioHelper;
        ContextLogger logger = runtime.logger;
        try {
            if (audioHelper.hasPermission("android.permission.INTERNET")) {
                response.setContent(audioHelper.postData(new URL(request.getUrl()), request.getContent(), request.getContentType()));
                return 0;
            }
            // A missing INTERNET permission is raised as SecurityException, so the matching catch
            // below reports it with the manifest hint.
            throw new SecurityException("Permission denied (missing INTERNET permission)");
        } catch (IOException exception) {
            // IOException also covers a malformed URL thrown by the URL constructor.
            try {
                logger.setError(new MobileSyncException("Remoting request failed.", exception));
            } catch (Throwable ignored) {
                // Failures while reporting are swallowed.
            }
        } catch (SecurityException exception) {
            try {
                logger.setError(new MobileSyncException("Remoting request failed. Please add <uses-permission android:name=\"android.permission.INTERNET\"/> to the AndroidManifest.xml file.", exception));
            } catch (Throwable ignored) {
                // Failures while reporting are swallowed.
            }
        } catch (OutOfMemoryError error) {
            // OutOfMemoryError is stored directly in the logger's ThreadLocal payload, without
            // building a new exception object around it.
            try {
                ((ThreadLocal) logger.payload).set(error);
            } catch (Throwable ignored) {
                // Failures while reporting are swallowed.
            }
        } catch (Throwable exception) {
            try {
                logger.setError(new MobileSyncException("Remoting request failed. Please check your App configuration.", exception));
            } catch (Throwable ignored) {
                // Failures while reporting are swallowed.
            }
        }
        return -1;
    }
}
