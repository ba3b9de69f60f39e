/*
 * Holds one required navigation argument, a SettingsDetailsGraph under the key "graph", which
 * fromBundle reads from a Bundle and getGraph returns. fromBundle either returns a filled instance
 * or throws, so an instance it returns always has a non-null graph. equals and hashCode look only
 * at that entry.
 */
package app.callbacks;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import androidx.navigation.NavArgs;
import app.prompt.StringAppendHelper;

import com.taldatix.measurementapp.settings.SettingsDetailsGraph;

import java.io.Serializable;
import java.util.HashMap;

public final class ContainerFragmentArgs implements NavArgs {
    public final HashMap values = new HashMap();

    @NonNull
    public static ContainerFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ContainerFragmentArgs fragmentArgs = new ContainerFragmentArgs();
        // Checks run in order: a missing key throws IllegalArgumentException, a graph type that is
        // neither Parcelable nor Serializable throws UnsupportedOperationException, and a null
        // stored value throws IllegalArgumentException.
        if (StringAppendHelper.containsBundleKey(ContainerFragmentArgs.class, bundle, "graph")) {
            if (!Parcelable.class.isAssignableFrom(SettingsDetailsGraph.class) && !Serializable.class.isAssignableFrom(SettingsDetailsGraph.class)) {
                throw new UnsupportedOperationException(SettingsDetailsGraph.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            } else {
                // Bundle.get returns Object, so a value of another type under "graph" makes this
                // cast throw ClassCastException.
                SettingsDetailsGraph graph = (SettingsDetailsGraph) bundle.get("graph");
                if (graph == null) {
                    throw new IllegalArgumentException("Argument \"graph\" is marked as non-null but was passed a null value.");
                } else {
                    fragmentArgs.values.put("graph", graph);
                    return fragmentArgs;
                }
            }
        } else {
            throw new IllegalArgumentException("Required argument \"graph\" is missing and does not have an android:defaultValue");
        }
    }

    @NonNull
    public final SettingsDetailsGraph getGraph() {
        return (SettingsDetailsGraph) this.values.get("graph");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && ContainerFragmentArgs.class == object.getClass()) {
            ContainerFragmentArgs that = (ContainerFragmentArgs) object;
            // Two instances made with the implicit constructor both lack the key and compare equal
            // through the null branch below.
            if (this.values.containsKey("graph") != that.values.containsKey("graph")) {
                return false;
            } else {
                if (this.getGraph() != null) {
                    return this.getGraph().equals(that.getGraph());
                } else {
                    return that.getGraph() == null;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int result = 1;
        // Only one field is folded with multiplier 31, so a null graph gives 31*1+0 = 31.
        result = 31 * result + (this.getGraph() != null ? this.getGraph().hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "SettingsDetailsContainerFragmentArgs{graph=" + this.getGraph() + "}";
    }
}
