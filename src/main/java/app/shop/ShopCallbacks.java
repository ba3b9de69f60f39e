/*
 * One listener class serves several callbacks: type chooses the role and target is cast to the
 * matching object. onRefresh treats target as a ShopFragment. Type 1 in onValue wires an analytics
 * source into an AnalyticsProxy, and any other type registers target as a RolloutsListener with
 * the supplied registrar. A mismatched type and target fail with ClassCastException.
 */
package app.shop;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.AnalyticsSource;
import app.analyticsbridge.ConnectorAdapter;
import app.analyticsbridge.EventReceiver;
import app.analyticsbridge.TimedEventLogger;
import app.breadcrumbs.EventHandler;
import app.callbacks3.Callbacks;
import app.callbacks3.Supplier;
import app.crashcore.CrashLogger;
import app.crashcore.RolloutsListener;
import app.crashlytics.AnalyticsProxy;
import app.handles.ListenerHandle;
import app.listeners.AnalyticsListener;
import app.rollouts.RolloutsRegistrar;

import com.taldatix.measurementapp.shop.ShopFragment;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class ShopCallbacks implements SwipeRefreshLayout.OnRefreshListener, Callbacks.Listener {
  public final int type;
  public final Object target;

  public ShopCallbacks(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onRefresh() {
    ShopFragment fragment = (ShopFragment) target;
    // The activity-level view model is refreshed before the fragment's own.
    fragment.getActivityViewModel().refresh();
    fragment.getViewModel().refresh();
  }

  @Override
  public final void onValue(Supplier p) {
    switch (type) {
      case 1:
        AnalyticsProxy proxy = (AnalyticsProxy) target;
        CrashLogger logger = CrashLogger.DEFAULT;
        logger.debug("AnalyticsConnector now available.");
        AnalyticsSource analyticsConnector = (AnalyticsSource) p.get();
        ConnectorAdapter firebaseAnalyticsConnector = new ConnectorAdapter(analyticsConnector);
        AnalyticsListener eventListeners = new AnalyticsListener();
        // Registration is tried under "clx" first and, if that returns null, under "crash", where
        // success only adds a warning. A null handle after both attempts means no listener was
        // attached.
        ListenerHandle subscriber = analyticsConnector.registerListener("clx", eventListeners);
        if (subscriber == null) {
          if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
          }
          subscriber = analyticsConnector.registerListener("crash", eventListeners);
          if (subscriber != null) {
            Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
          }
        }
        if (subscriber != null) {
          logger.debug("Registered Firebase Analytics listener.");
          EventReceiver analyticsEventLogger = new EventReceiver();
          TimedEventLogger analyticsEventsBridge = new TimedEventLogger(firebaseAnalyticsConnector, TimeUnit.MILLISECONDS);
          // Holding the proxy's monitor makes copying its pending handlers and the four field
          // assignments one step for any other code synchronized on the same proxy.
          synchronized (proxy) {
            Iterator<EventHandler> it = proxy.pendingHandlers.iterator();
            while (it.hasNext()) {
              analyticsEventLogger.addHandler(it.next());
            }
            // The listener and the proxy end up sharing the same receiver and logger instances.
            eventListeners.receiver = analyticsEventLogger;
            eventListeners.logger = analyticsEventsBridge;
            proxy.eventReceiver = analyticsEventLogger;
            proxy.eventLogger = analyticsEventsBridge;
          }
          return;
        }
        logger.warn("Could not register Firebase Analytics listener; a listener is already registered.", null);
        return;
      default:
        // The supplied value must be a RolloutsRegistrar. Level 3 in isLoggable is the debug
        // level, and the message is logged only after registration.
        RolloutsRegistrar rolloutsStateSubscriber = (RolloutsRegistrar) p.get();
        rolloutsStateSubscriber.register((RolloutsListener) target);
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
          Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null);
        }
        return;
    }
  }
}
