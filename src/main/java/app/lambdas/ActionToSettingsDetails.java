/*
 * Navigation action that carries one required SettingsDetailsGraph under the key "graph". The
 * constructor rejects null and stores the graph, getArguments() puts it into a new Bundle, and
 * getGraph() reads it back. equals() compares only the stored graph, while hashCode() and
 * toString() also include the fixed getActionId() value. Two instances with equal graphs are
 * therefore equal and share a hash.
 */
package app.lambdas;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.measurement2.Hashing;
import com.taldatix.measurementapp.settings.SettingsDetailsGraph;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation action with one required "graph" argument. It has the same shape as the page action
 * and differs only in key, type and the constant from getActionId().
 */
public final class ActionToSettingsDetails
    implements androidx.navigation.NavDirections
{

    /**
     * Map from argument name to value. The constructor puts the only entry, so getGraph() returns
     * non-null for objects built through it.
     */
    public final HashMap arguments = new HashMap();

    public ActionToSettingsDetails(SettingsDetailsGraph settingsdetailsgraph)
    {
        if (settingsdetailsgraph == null)
        {
            throw new IllegalArgumentException("Argument \"graph\" is marked as non-null but was passed a null value.");
        } else
        {
            arguments.put("graph", settingsdetailsgraph);
            return;
        }
    }

    @Override
    @NonNull
    public final Bundle getArguments()
    {
        Bundle bundle = new Bundle();
        if (arguments.containsKey("graph"))
        {
            SettingsDetailsGraph settingsdetailsgraph = (SettingsDetailsGraph)arguments.get("graph");
            // Parcelable is checked first, on the declared class. Serializable is used only when
            // SettingsDetailsGraph is not Parcelable and the value is non-null, and a type that is
            // neither throws.
            if (Parcelable.class.isAssignableFrom(SettingsDetailsGraph.class) || settingsdetailsgraph == null)
            {
                bundle.putParcelable("graph", (Parcelable)Parcelable.class.cast(settingsdetailsgraph));
            } else
            if (Serializable.class.isAssignableFrom(SettingsDetailsGraph.class))
            {
                bundle.putSerializable("graph", (Serializable)Serializable.class.cast(settingsdetailsgraph));
            } else
            {
                throw new UnsupportedOperationException((new StringBuilder()).append(SettingsDetailsGraph.class.getName()).append(" must implement Parcelable or Serializable or must be an Enum.").toString());
            }
        }
        return bundle;
    }

    @Override
    public final int getActionId()
    {
        return 0x7f0a0035;
    }

    @NonNull
    public final SettingsDetailsGraph getGraph()
    {
        return (SettingsDetailsGraph)arguments.get("graph");
    }

    public final boolean equals(Object obj)
    {
        boolean flag = true;
        if (this != obj)
        {
            if (obj == null)
            {
                return false;
            }
            // Objects of any other class are unequal. Because the class is final, getClass() here
            // is always ActionToSettingsDetails.
            if (getClass() != obj.getClass())
            {
                return false;
            }
            obj = (ActionToSettingsDetails)obj;
            if (arguments.containsKey("graph") != ((ActionToSettingsDetails) (obj)).arguments.containsKey("graph"))
            {
                return false;
            }
            // Two null sides count as equal, and otherwise SettingsDetailsGraph.equals decides the
            // result.
            if (getGraph() == null ? ((ActionToSettingsDetails) (obj)).getGraph() == null : getGraph().equals(((ActionToSettingsDetails) (obj)).getGraph()))
            {
                return flag;
            } else
            {
                return false;
            }
        } else
        {
            return true;
        }
    }

    public final int hashCode()
    {
        int i;
        if (getGraph() != null)
        {
            i = getGraph().hashCode();
        } else
        {
            i = 0;
        }
        // Uses the same mixing as the page action: the graph hash, or 0 when there is none, is
        // combined with getActionId() through HashCombiner.flatIndex and the factor 31.
        return Hashing.HashCombiner.flatIndex(31, i, 31, getActionId());
    }

    public final String toString()
    {
        return (new StringBuilder("ActionToSettingsDetails(actionId=")).append(getActionId()).append("){graph=").append(getGraph()).append("}").toString();
    }
}
