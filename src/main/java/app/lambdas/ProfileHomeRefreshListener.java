/*
 * Holds one owner object and casts it to a different type in each entry point. a() forwards a
 * handler under a lock on t6.a_2, and onRefresh() refreshes both view models of a
 * ProfileHomeFragment. commitContentCompat() turns content info into ClipData and submits it for
 * the owner. Each method works only when the owner has the type that method casts to, because
 * otherwise the cast throws ClassCastException.
 */
package app.lambdas;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldatix.measurementapp.profile.ProfileHomeFragment;

public final class ProfileHomeRefreshListener
    implements SwipeRefreshLayout.OnRefreshListener, w6.b_2
{

    public final Object owner;

    public ProfileHomeRefreshListener(Object obj)
    {
        owner = obj;
    }

    @Override
    public final void a(w6.a_2 handler)
    {
        t6.a_2 proxy = (t6.a_2)owner;
        synchronized (proxy)
        {
            // The handler is kept in c only while b is a w6.c_2, and b receives the handler either
            // way.
            if (proxy.b instanceof w6.c_2)
            {
                proxy.c.add(handler);
            }
            proxy.b.a(handler);
        }
    }

    @Override
    public final void onRefresh()
    {
        ProfileHomeFragment fragment = (ProfileHomeFragment)owner;
        fragment.getHomeViewModel().refresh();
        fragment.getProfileViewModel().refresh();
    }

    public final boolean commitContentCompat(U.f_2 contentInfo, int i, Bundle bundle)
    {
        // Bit 1 of the flags enables the extra step on API 25 and later. An exception from d() is
        // logged and the method returns false before anything is submitted.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0)
        {
            try
            {
                contentInfo.a.d();
            }
            catch (Exception exception)
            {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception);
                return false;
            }
            Parcelable parcelable = (Parcelable)contentInfo.a.b();
            if (bundle == null)
            {
                bundle = new Bundle();
            } else
            {
                // The Bundle is copied, so the extra goes into a new Bundle rather than into the
                // caller's.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        U.f_2.c_2 impl = contentInfo.a;
        ClipData clipdata = new ClipData(impl.a(), new android.content.ClipData.Item(impl.c()));
        S.h_2.b_2 builder;
        if (Build.VERSION.SDK_INT >= 31)
        {
            builder = new S.h_2.a_2(clipdata, 2);
        } else
        {
            S.h_2.c_2 compatBuilder = new S.h_2.c_2();
            builder = compatBuilder;
            compatBuilder.a = clipdata;
            compatBuilder.b = 2;
        }
        builder.n(impl.e());
        builder.m(bundle);
        // Returns true only when S.O_2.h returns null.
        if (S.O_2.h((androidx.appcompat.widget.k_2)owner, builder.l()) == null)
        {
            return true;
        } else
        {
            return false;
        }
    }
}
