/*
 * Abstract data-binding base for the progress_bar layout, exposing one variable, backgroundColor,
 * which the subclass ProgressCardBinding reads when it executes bindings. Each overload without a
 * component argument fills in DataBindingUtil.getDefaultComponent() and delegates, so every path
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.progress_bar.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.taldatix.measurementapp.R;

public abstract class ColoredBinding extends ViewDataBinding {
  /**
   * May be null; ProgressCardBinding then paints its card with colour 0.
   */
  public Integer backgroundColor;

  public ColoredBinding(Object component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
  }

    @NonNull
    public static ColoredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ColoredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ColoredBinding>inflateInternal(inflater, R.layout.progress_bar, root, attachToRoot,
            component);
    }

    @NonNull
    public static ColoredBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ColoredBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ColoredBinding>inflateInternal(inflater, R.layout.progress_bar, null, false, component);
    }

    public static ColoredBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ColoredBinding bind(@NonNull View view, @Nullable Object component) {
        // With the component first, this call resolves to the inherited static
        // ViewDataBinding.bind(Object, View, int), not to either overload here.
        return (ColoredBinding) bind(component, view, R.layout.progress_bar);
    }
}
