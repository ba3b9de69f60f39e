/*
 * Holds a RecyclerView root and a RecyclerView field, both given by the caller through the public
 * constructor. Nothing checks whether they are the same view, and getRoot returns the first.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerPairBinding implements ViewBinding {
    
    @NonNull
    public final RecyclerView rootView;
    
    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerPairBinding(
            @NonNull RecyclerView rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

}
