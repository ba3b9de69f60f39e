/*
 * Resolves the popup wizard's child views once and keeps them in final fields, so the screen's
 * code can reach the pager, buttons and progress views directly. inflate inflates detached, adds
 * the root to the parent only when asked, and calls bind. bind looks the ids up in a fixed order
 * and returns a binding only when all nine are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonProgressBar;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * View binding for a paged screen: a header with a close button and step counter, the progress
 * bar, a subtitle, a ViewPager2 of pages, and previous and primary buttons.
 */
public final class PagerBinding implements ViewBinding {
  /**
   * The LinearLayout root; getRoot returns it with this type.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CommonText titleText;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final CommonProgressBar progressBar;

  @NonNull
  public final CommonText subtitleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ViewPager2 wizardPager;

  @NonNull
  public final CommonButton buttonPrevious;

  @NonNull
  public final CommonButton primaryButton;

  private PagerBinding(
      @NonNull LinearLayout rootView,
      @NonNull CommonText titleText,
      @NonNull AppCompatImageButton closeButton,
      @NonNull LinearLayout progressLayout,
      @NonNull CommonProgressBar progressBar,
      @NonNull CommonText subtitleText,
      @NonNull ConstraintLayout contentLayout,
      @NonNull ViewPager2 wizardPager,
      @NonNull CommonButton buttonPrevious,
      @NonNull CommonButton primaryButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.closeButton = closeButton;
    this.progressLayout = progressLayout;
    this.progressBar = progressBar;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.wizardPager = wizardPager;
    this.buttonPrevious = buttonPrevious;
    this.primaryButton = primaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent supplies layout params
    // only. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_popup_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it still names the view that was not
    // found.
    int id;
    // Lookups stop at the first missing id, so only that id is reported even if later ones are
    // missing too. Example: without R.id.content_layout, the five lookups before it succeed, the
    // block breaks there, and the last three are never tried.
    missingId: {
      id = R.id.title_text;
      CommonText titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CommonProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      CommonText subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.wizard_pager;
      ViewPager2 wizardPager = ViewBindings.findChildViewById(rootView, id);
      if (wizardPager == null) {
        break missingId;
      }

      id = R.id.button_previous;
      CommonButton buttonPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrevious == null) {
        break missingId;
      }

      id = R.id.primary_button;
      CommonButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other type fails this cast.
      return new PagerBinding((LinearLayout) rootView, titleText, closeButton, progressLayout, progressBar, subtitleText, contentLayout, wizardPager, buttonPrevious, primaryButton);
    }
    // The message carries the id's full resource name as returned by getResourceName.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
