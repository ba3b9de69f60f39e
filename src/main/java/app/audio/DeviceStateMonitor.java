/*
 * Tracks the battery charge fraction and whether the device is plugged in. readBatteryState
 * fetches the last battery broadcast, and updateBattery turns its level and scale into a fraction
 * stored in volatile fields that other threads can read. The constructor also builds three
 * broadcast receivers, for battery, a state extra and connectivity, whose handlers call
 * updateBattery or notifyListeners.
 */
package app.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import core.CaptureHost;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeviceStateMonitor {
  public final CaptureHost host;
  public final ArrayList listeners;

  public volatile boolean plugged;
  /**
   * -1 means unknown; otherwise the value is level divided by scale.
   */
  public volatile float batteryLevel = -1.f;

  public DeviceStateMonitor(CaptureHost host) {
    // The receivers are created here but not registered.
    new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        updateBattery(intent, true);
      }
    };

    new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        intent.getIntExtra("state", 0);
        notifyListeners();
      }
    };

    new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // The connectivity handler looks up the active network through the host's audio object.
        ConnectivityManager manager = DeviceStateMonitor.this.host.audio
            .getSystemService(ConnectivityManager.class);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
          info.isConnected();
        }
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
          info.isConnected();
        }
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
          info.isConnected();
        }
        notifyListeners();
      }
    };

    this.host = host;
    listeners = new ArrayList();
  }

  public void readBatteryState() {
    // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED only returns its last
    // intent, or null if none exists, without subscribing.
    Intent intent = host.audio.getContext().registerReceiver(
        null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (intent != null) {
      updateBattery(intent, false);
    }
  }

  public void updateBattery(Intent intent, boolean notify) {
    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    // For example, level 45 with scale 100 gives 0.45; a missing extra (-1) or a zero scale gives
    // -1 instead of dividing.
    if ((level >= 0) && (scale > 0)) {
      batteryLevel = ((float) level) / scale;
    } else {
      batteryLevel = -1;
    }
    // Any nonzero plugged source, such as AC, USB or wireless, counts as plugged.
    plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    // readBatteryState passes false, so a polled read does not notify; the battery receiver passes
    // true.
    if (notify) {
      notifyListeners();
    }
  }

  public synchronized void notifyListeners() {
    // Listeners expose no callback; a registered one cannot be notified.
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      StateListener listener = (StateListener) iterator.next();
      throw new NullPointerException();
    }
  }

  @Override
  public void finalize() throws Throwable {
    super.finalize();
    // Clearing under the same monitor as notifyListeners keeps the list from changing
    // mid-iteration.
    synchronized (this) {
      listeners.clear();
    }
  }

  public final class StateListener {
  }
}
