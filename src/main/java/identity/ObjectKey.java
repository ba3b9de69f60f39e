package identity;

import hashing.IdentityKey;

/**
 * The identity key of one object being hashed.
 */
public final class ObjectKey extends IdentityKey {
    public ObjectKey(Object value) {
        super(value);
    }
}
