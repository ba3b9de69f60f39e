/*
 * Holds one object in a public field, by default a new IdentityHashMap.
 */
package identity;

import java.util.IdentityHashMap;

public final class IdentityStore {
    public final Object identityMap;

    public IdentityStore(Object identityMap) {
        this.identityMap = identityMap;
    }

    public IdentityStore() {
        this(new IdentityHashMap<>());
    }
}
