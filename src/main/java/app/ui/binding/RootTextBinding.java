/*
 * Binds the item_wizard_step layout to a ConstraintLayout root with subtitle and title texts and a
 * LinearLayout container. Both inflate overloads inflate the layout detached, attach it only when
 * asked, and pass the root to bind(). bind() resolves subtitle, then title, then containerView,
 * and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds the views of one layout as final fields, all non-null and set once in the constructor; getRoot()
 * always returns rootView.
 */
public final class RootTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CommonText subtitle;

  @NonNull
  public final CommonText title;

  @NonNull
  public final LinearLayout containerView;

  private RootTextBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull CommonText subtitle,
      @NonNull CommonText title,
      @NonNull LinearLayout containerView) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.title = title;
    this.containerView = containerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: no layout params are generated and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RootTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, reaches bind(); a null parent
    // with attachToParent true makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.item_wizard_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RootTextBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the exception names the first missing view.
    int id;
    missingId: {
      id = R.id.subtitle;
      CommonText subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      CommonText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.container_view;
      LinearLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new RootTextBinding((ConstraintLayout) rootView, subtitle, title, containerView);
    }
    // Example: if subtitle is found but title is not, id is R.id.title and containerView is never
    // looked up.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
