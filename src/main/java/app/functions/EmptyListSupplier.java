package app.functions;

import java.util.Set;

import kotlin.jvm.functions.Function0;

import registry.Registry;

/**
 * The registry read in invoke is discarded, so the returned value never depends on the registry
 * contents.
 */
public final class EmptyListSupplier implements Function0 {
    public static final EmptyListSupplier INSTANCE = new EmptyListSupplier();

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Reads the shared entry set, which initializes its holder class.
        Set<Registry.Entry> set = RegisteredEntries.entries;
        return kotlin.collections.z_2.a;
    }
}
