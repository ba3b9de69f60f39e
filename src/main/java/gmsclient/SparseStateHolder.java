/*
 * Holds an empty SparseIntArray of levels alongside ConnectionDefaults.DEFAULT as the default
 * state.
 */
package gmsclient;

import android.util.SparseIntArray;

import compat.ConnectionDefaults;

public final class SparseStateHolder {
    public final ConnectionDefaults defaultState;

    public final SparseIntArray levels;

    public SparseStateHolder() {
        ConnectionDefaults defStatus = ConnectionDefaults.DEFAULT;
        this.levels = new SparseIntArray();
        this.defaultState = defStatus;
    }
}
