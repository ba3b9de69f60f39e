/*
 * An immutable wrapper for a non-null encoding name; equality and hash depend only on that name.
 */
package app.event;

import androidx.annotation.NonNull;

public final class Encoding {
    public final String name;

    public Encoding(@NonNull String str) {
        // Rejecting null here lets equals and hashCode use name without checks.
        if (str != null) {
            this.name = str;
            return;
        }
        throw new NullPointerException("name is null");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    @Override
    public final int hashCode() {
        // Equal names give equal hashes.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    @NonNull
    public final String toString() {
        StringBuilder sb = new StringBuilder("Encoding{name=\"");
        return sb.append(this.name).append("\"}").toString();
    }
}
