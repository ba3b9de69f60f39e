/*
 * Handles a disconnect from the device measurement service on the manager's worker thread. If a
 * service reference is still held, it clears it, logs the component name, and calls the manager's
 * disconnect handling. When the reference is already null, nothing happens, so repeated
 * notifications are handled only once.
 */
package app.measurement;

import android.content.ComponentName;

public final class ServiceDisconnectTask implements Runnable {

    public final ServiceConnectionHandler connection;

    public final ComponentName componentName;

    public ServiceDisconnectTask(ServiceConnectionHandler connection, ComponentName componentName) {
        this.connection = connection;
        this.componentName = componentName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ServiceConnectionHandler connection = this.connection;
        MeasurementManager manager = connection.manager;
        manager.checkOnWorkerThread();
        if (manager.service != null) {
            manager.service = null;
            manager.logger().info.logValue(this.componentName, "Disconnected from device MeasurementService");
            manager.checkOnWorkerThread();
            manager.handleDisconnect();
        }
    }
}
