/*
 * Adapts one stored object to two callbacks. c() casts it to a CountDownLatch and counts down, and
 * a() casts it to ListItem and passes the Uri to handleUri().
 */
package app.lambdas;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public final class CallbackAdapter
    implements d.b_2, i5.b_2
{

    public final Object action;

    public CallbackAdapter(Object obj)
    {
        action = obj;
    }

    @Override
    public final Object c(Task task)
    {
        ((CountDownLatch)action).countDown();
        return null;
    }

    @Override
    public final void a(Object obj)
    {
        obj = (Uri)obj;
        ((ListItem)action).handleUri(((Uri) (obj)));
    }
}
