/*
 * Top-level data binding mapper that holds no bindings of its own and hands all real work to the
 * two mappers listed by collectDependencies. Its own lookups use an empty layout table and an
 * empty name map. As a result, both getDataBinder overloads return null and getLayoutId returns 0.
 */
package co.renlefen.jagger;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so while this table is empty every lookup
     * gives 0 and the tag checks never throw.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        final ArrayList<DataBinderMapper> arrayList = new ArrayList<DataBinderMapper>(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.taldatix.measurementapp.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(final DataBindingComponent component, final View view, final int n) {
        final int n2 = DataBinderMapperImpl.layoutIds.get(n);
        if (n2 > 0) {
            // Only a positive mapped value leads to the tag check, and even a view that passes it
            // still gets null back.
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] array, final int n) {
        if (array.length != 0) {
            // Only the first view is checked. An empty array skips the check entirely and also
            // returns null.
            if (DataBinderMapperImpl.layoutIds.get(n) > 0 && array[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(final String s) {
        if (s == null) {
            return 0;
        }
        // Unboxes the stored id. Both an unknown name and a null name give 0.
        final Integer n = ViewIdLookup.idsByName.get(s);
        if (n != null) {
            return n;
        }
        return 0;
    }

    /**
     * This module declares no binding variables of its own, so every id is left to the mappers
     * in collectDependencies.
     */
    @Override
    public final String convertBrIdToString(final int id) {
        return null;
    }

    public static final class ViewIdLookup
    {
        public static final HashMap<String, Integer> idsByName;

        static {
            idsByName = new HashMap<String, Integer>(0);
        }
    }
}
