package hashing;

import java.util.Set;

/**
 * Wraps an object so that sets compare it by identity. The registry holds, per thread, the
 * objects a deep hash is currently descending into, so a cycle back to one of them stops the
 * recursion.
 */
public class IdentityKey {
    public static final ThreadLocal<Set<IdentityKey>> registry = new ThreadLocal<>();

    public final Object value;

    public IdentityKey(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IdentityKey && ((IdentityKey) other).value == value;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(value);
    }
}
