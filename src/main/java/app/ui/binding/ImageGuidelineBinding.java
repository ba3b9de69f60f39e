/*
 * Looks up the speech bubble's three child views once and keeps them in final fields. inflate
 * always inflates detached, attaches the root to the parent itself only when asked, and then calls
 * bind. bind checks each id in order and throws on the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;

/**
 * View binding for a speech bubble: an icon, the frame that holds the text and the guideline
 * between them, under a ConstraintLayout root.
 */
public final class ImageGuidelineBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final Guideline guideline;

  private ImageGuidelineBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon,
      @NonNull FrameLayout frame,
      @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.icon = icon;
    this.frame = frame;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageGuidelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageGuidelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params but leaves attaching
    // to the addView below. A null parent with attachToParent true throws at that call.
    View root = inflater.inflate(R.layout.view_speech_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageGuidelineBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, so the exception after the block names the missing
    // view.
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type fails this cast with a
      // ClassCastException.
      return new ImageGuidelineBinding((ConstraintLayout) rootView, icon, frame, guideline);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    // Example: a layout without R.id.guideline leaves id at that value, and the message ends with
    // its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
