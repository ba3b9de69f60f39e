/*
 * Defers a call to ProfileCoordinatorImpl.openSection. The constructor only captures the owner,
 * key, id set and flag. Each invoke() repeats the call with those same values and returns
 * Unit.INSTANCE.
 */
package app.lambdas;

import java.util.Set;

import app.profile.ProfileViewModel;
import app.resource.ResourceResultKt;
import lanvibex.cache.Removable;
import dialog.LifecycleBinder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredProfileAction
    implements Function0
{

    public final ProfileCoordinatorImpl owner;
    public final Set ids;
    public final boolean flag;
    public final String key;

    public DeferredProfileAction(ProfileCoordinatorImpl profilecoordinatorimpl, String s, Set set, boolean flag1)
    {
        owner = profilecoordinatorimpl;
        key = s;
        ids = set;
        flag = flag1;
    }

    @Override
    public final Object invoke()
    {
        owner.openSection(key, ids, flag);
        return Unit.INSTANCE;
    }
}
