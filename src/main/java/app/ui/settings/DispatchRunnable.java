/*
 * Runs one of six actions chosen by type, each casting target to the type that action needs. 0
 * shows a pending legal document once, and 1 marks a capture task to resume on error and completes
 * it. 2 finishes a side sheet step, 3 hands an SDK object to a static call, and 4 moves the app's
 * stored locales into the system locale service on API 33 and later. Any other value hands a
 * fragment's saved-state bundle on and then drops it.
 */
package app.ui.settings;

import app.audio.LogTarget;

import capture.CaptureTask;

import O.i_2;
import O.q_2;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import androidx.fragment.app.Fragment;

import com.appsflyer.internal.AFb1tSDK;
import com.appsflyer.internal.AFd1gSDK;
import com.taldatix.measurementapp.settings.legal.SettingsLegalFragment;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.WeakReference;

import o0.z_2;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                SettingsLegalFragment legalFragment = ((SettingsLegalFragment)this.target);
                // Clearing the field after showing makes this one-shot: a second run without a new
                // document does nothing.
                if (legalFragment.legalDocument != null) {
                    legalFragment.getHostActivity().showLegalDocument(legalFragment, legalFragment.legalDocument);
                    legalFragment.legalDocument = null;
                }
                break;
            case 1:
                LogTarget task = ((LogTarget)this.target);
                // Because the flag is set first, repeat runs skip the transition, and
                // RecordingErrorTask ignores errors for this task from then on.
                if (!task.resumeOnError) {
                    task.resumeOnError = true;
                    task.transitionState(CaptureTask.State.READY, CaptureTask.State.COMPLETED);
                }
                break;
            case 2:
                SideSheetBehavior.d_2 tracker = ((SideSheetBehavior.d_2) this.target);
                tracker.b = false;
                SideSheetBehavior behavior = tracker.this$0;
                c0.c_2 dragHelper = behavior.i;
                if (dragHelper != null && dragHelper.f()) {
                    tracker.a(tracker.a);
                } else if (behavior.h == 2) {
                    behavior.x(tracker.a);
                }
                break;
            case 3:
                AFb1tSDK.b((AFd1gSDK) this.target);
                break;
            case 4:
                // On API 33+, hands the locales stored by the app over to the system LocaleManager once
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 33) {
                    Context context = ((Context) this.target);
                    ComponentName component = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // The holder service's enabled state marks the move as done: once it is set to
                    // COMPONENT_ENABLED_STATE_ENABLED (1) below, later runs skip all of this.
                    if (context.getPackageManager().getComponentEnabledSetting(component) != 1) {
                        i_2 locales;
                        resolve: {
                            if (sdkInt >= 33) {
                                // Walks the weakly held delegates, skipping cleared references and
                                // delegates without a context. The first remaining delegate
                                // decides: its locale service supplies the list, and if that
                                // service is null the search ends with i_2.b.
                                s.b_2<WeakReference<g.g_2>> delegates = g.g_2.g_4;
                                s.d_2 iterator = delegates.new a_2();
                                while (true) {
                                    Object localeManager;
                                    if (iterator.hasNext()) {
                                        g.g_2 delegate = (g.g_2) ((WeakReference) iterator.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = delegate.e();
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeManager = delegateContext.getSystemService("locale");
                                    } else {
                                        localeManager = null;
                                    }
                                    if (localeManager != null) {
                                        LocaleList list = g.g_2.b_2.a(localeManager);
                                        locales = new i_2(new q_2(list));
                                        break resolve;
                                    }
                                    break;
                                }
                                locales = i_2.b;
                            } else {
                                locales = g.g_2.c;
                                if (locales == null) {
                                    locales = i_2.b;
                                }
                            }
                        }
                        // The app's stored language tags are written only when the system list is
                        // empty, so locales already set at system level are not overwritten.
                        if (locales.a.isEmpty()) {
                            String languageTags = E.h_2.b(context);
                            Object localeManager = context.getSystemService("locale");
                            if (localeManager != null) {
                                g.g_2.b_2.b(localeManager, g.g_2.a_2.a(languageTags));
                            }
                        }
                        // Flag 1 is DONT_KILL_APP, so marking the move done does not restart the
                        // app.
                        context.getPackageManager().setComponentEnabledSetting(component, 1, 1);
                    }
                }
                // Set on every run of this case, including below API 33 and when the component was
                // already enabled.
                g.g_2.f_4 = true;
                break;
            default:
                Fragment fragment = ((Fragment) this.target);
                z_2 controller = fragment.j0;
                Bundle savedState = fragment.d;
                controller.f.b(savedState);
                // The bundle is cleared after it is handed on, so a later run passes null instead
                // of replaying the old state.
                fragment.d = null;
        }
    }
}
