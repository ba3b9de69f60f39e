/*
 * Holds one capture session: a settings handle and registry from the Beatgrid binding, a worker
 * HandlerThread, and the list of live tasks guarded by a ReentrantLock. Every settings read pushes
 * the session's handle, reads, then pulls in a finally block. Closing stops every task; the worker
 * thread and pipeline shut down at close if no task is left, or later in removeTask when the last
 * task leaves a closed session.
 */
package app.audio;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.taldatix.ext.Beatgrid;
import com.taldatix.ext.BeatgridRegistry;
import com.taldatix.ext.BeatgridSettingsHandle;
import com.taldatix.mobilesync.MobileSyncException;
import com.google.android.gms.internal.measurement.i0_2;

import capture.CaptureTask;

import j$.util.DesugarCollections;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class SyncSession implements AutoCloseable {
    public final SyncEngine owner;
    public final BeatgridSettingsHandle settingsHandle;
    /**
     * Set to null by every closeSession call.
     */
    public BeatgridRegistry registry;
    public final Handler handler;
    public final CopyOnWriteArrayList tasks;
    public final ReentrantLock lock;
    public int count;

    public RemoteMeasurementService pipeline;

    public final HandlerThread workerThread;
    public volatile boolean closed;

    public final boolean captureWhileStopped;
    public final boolean stopInline;
    public final ClassLoader classLoader;

    public SyncSession(SyncEngine syncEngine, i0_2 measurement, Handler h) {
        this.owner = syncEngine;

        // A null handler falls back to the host engine's handler.
        if (h == null) {
           h = syncEngine.host.getHandler();
        }

        this.handler = h;
        new ThreadLocal();
        // The handle and registry must exist before getSetting runs below, since each read pushes
        // this handle.
        this.settingsHandle = Beatgrid.bm_get_settings_handle(true);
        this.registry = Beatgrid.bm_get_registry();

        // getSetting throws when a key has no value, so both keys must be present or construction
        // fails; parseBoolean gives true only for "true" in any letter case.
        String captureStopInline = getSetting("mobilesync.capture_stop_inline");
        this.stopInline = Boolean.parseBoolean(captureStopInline);

        String captureWhileStopped = getSetting("mobilesync.capture_while_stopped");
        this.captureWhileStopped = Boolean.parseBoolean(captureWhileStopped);

        if (syncEngine.debugEnabled) {
            Log.d("MobileSyncSession", "Using " + (this.registry.getInfo().isLocal() ? "local" : "remote") + " registry.");
            if (this.stopInline) {
                Log.d("MobileSyncSession", "Capturing is stopped inline when request by task.");
            }
            if (this.captureWhileStopped) {
                Log.d("MobileSyncSession", "Reusing audio capture for session; session will not support concurrent tasks in this mode.");
            }
        }

        // Any error left by the calls above aborts construction.
        if (Beatgrid.bm_errno() != 0) {
            throw new MobileSyncException(Beatgrid.bm_strerror());
        }

        ClassLoader loader;
        // A SecurityException leaves classLoader null rather than failing construction.
        try {
           loader = (ClassLoader) AccessController.doPrivileged(new ContextClassLoaderAction());
        } catch (SecurityException e) {
            if (syncEngine.debugEnabled) {
                Log.d("MobileSyncSession", "Failed to obtain context classloader.", e);
            }
            loader = null;
        }
        this.classLoader = loader;

        this.tasks = new CopyOnWriteArrayList();
        this.lock = new ReentrantLock();
        // The worker thread is started here and ended by quitSafely at shutdown.
        this.workerThread = syncEngine.host.createThread("MobileSyncSession Worker");
        this.workerThread.start();
        syncEngine.host.threads.register(this.workerThread);
    }

    public final void close() {
        // Takes the lock for the whole close, so removeTask on other threads waits until every
        // task has been stopped.
        closeSession(true);
    }

    public final void finalize() throws Throwable {
        super.finalize();
        // The finalizer closes without taking the outer lock.
        this.closeSession(false);
    }

    public final void checkNotClosed() {
        // Only raises when the owner is strict; otherwise calls on a closed session go ahead.
        if (owner.strict && this.closed) {
            throw new IllegalStateException("Session closed.");
        }
    }

    public final String getSetting(String key) {
        this.checkNotClosed();
        // Push before reading and pull in finally; if the pull throws there, its exception
        // replaces any thrown by the read.
        this.pushSettings();
        try {
            String value = Beatgrid.bm_settings_get(key);
            if (value != null) {
                return value;
            }
            throw new MobileSyncException("Can't find the value for key " + key + " " + Beatgrid.bm_strerror());
        } finally {
            this.pullSettings();
        }
    }

    public final Map<String, String> getSettings() {
        this.checkNotClosed();
        this.pushSettings();
        try {
            Map settings = new LinkedHashMap();
            // Errors are checked after fetching the keys; a single key whose value reads as null
            // aborts the whole map.
            Iterable<String> keys = Beatgrid.bm_settings_get_keys();
            if (Beatgrid.bm_errno() != 0) {
                throw new MobileSyncException(Beatgrid.bm_strerror());
            }
            for (final String key : keys) {
                String value = Beatgrid.bm_settings_get(key);
                if (value != null) {
                    settings.put(key, value);
                } else {
                    throw new MobileSyncException(Beatgrid.bm_strerror());
                }
            }
            // LinkedHashMap keeps the order the keys were returned in; the caller gets a read-only
            // view.
            return DesugarCollections.unmodifiableMap(settings);
        } finally {
            this.pullSettings();
        }
    }

    public final void pushSettings() {
        boolean pushed = Beatgrid.bm_settings_push_with_handle(this.settingsHandle);
        if (!pushed) {
            throw new MobileSyncException(Beatgrid.bm_strerror());
        }
    }

    public static void pullSettings() {
        boolean pulled = Beatgrid.bm_settings_pull();
        if (pulled == false) {
            throw new MobileSyncException(Beatgrid.bm_strerror());
        }
    }
    /**
     * Only a call that finds closed false stops tasks and may shut down; every call clears
     * registry.
     */
    public final void closeSession(boolean closeWorker) {
        boolean shutdown = false;
        if (closeWorker) {
            this.lock.lock();
        }

        try {
            if (!this.closed) {
                this.checkNotClosed();
                this.closed = true;
                // ReentrantLock allows this second hold when closeWorker already took it; the task
                // list is copied under it so stopping works on a snapshot.
                this.lock.lock();

                List<CaptureTask> activeTasks;
                try {
                    activeTasks = new ArrayList<>(this.tasks);
                } finally {
                    this.lock.unlock();
                }

                Iterator iterator = activeTasks.iterator();

                while(iterator.hasNext()) {
                    CaptureTask it = (CaptureTask)iterator.next();
                    it.stop();
                }

                // If stopping left tasks in the list, shutdown is deferred to removeTask when the
                // last one leaves.
                shutdown = this.tasks.isEmpty();
            }
        } finally {
            if (closeWorker) {
                this.lock.unlock();
            }

        }

        if (shutdown) {
            this.workerThread.quitSafely();
            if (this.pipeline != null) {
                this.pipeline.service.stop();
                this.pipeline = null;
            }
        }
        this.registry = null;
    }

    /**
     * Removing a task not in the list changes nothing; shutdown only happens when the session is
     * closed and this removal empties it.
     */
    public final void removeTask(CaptureTask task) {
        boolean shutdown = false;
        this.lock.lock();

        try {
            this.tasks.remove(task);
            shutdown = this.closed && this.tasks.isEmpty();
        } finally {
            this.lock.unlock();
        }

        if (shutdown) {
            this.workerThread.quitSafely();
            if (this.pipeline != null) {
                this.pipeline.service.stop();
                this.pipeline = null;
            }
        }
    }
}
