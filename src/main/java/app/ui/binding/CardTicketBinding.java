/*
 * Finds the task card's child views by id once after inflation and keeps them in final fields, so
 * callers can reach them without repeated lookups. inflate always inflates without attaching, adds
 * the root to the parent itself when asked, and hands the root to bind. bind checks each required
 * id in turn and either builds the binding or fails on the first view it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * View binding for a task card rooted at a MaterialCardView. It holds the image, icon, title and
 * subtitle, the time info, the boost badge and the rewards container with its flow helper.
 */
public final class CardTicketBinding implements ViewBinding {
  /**
   * The card itself; getRoot returns it with its concrete type instead of a plain View.
   */
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CommonText titleText;

  @NonNull
  public final CommonText subtitleText;

  @NonNull
  public final CommonText timeInfo;

  @NonNull
  public final LinearLayout boost;

  @NonNull
  public final AppCompatImageView boostLogo;

  @NonNull
  public final CommonText boostLabel;

  @NonNull
  public final ConstraintLayout rewardsContainer;

  @NonNull
  public final Flow rewardsFlow;

  private CardTicketBinding(
      @NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView image,
      @NonNull AppCompatImageView icon,
      @NonNull CommonText titleText,
      @NonNull CommonText subtitleText,
      @NonNull CommonText timeInfo,
      @NonNull LinearLayout boost,
      @NonNull AppCompatImageView boostLogo,
      @NonNull CommonText boostLabel,
      @NonNull ConstraintLayout rewardsContainer,
      @NonNull Flow rewardsFlow) {
    this.rootView = rootView;
    this.image = image;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeInfo = timeInfo;
    this.boost = boost;
    this.boostLogo = boostLogo;
    this.boostLabel = boostLabel;
    this.rewardsContainer = rewardsContainer;
    this.rewardsFlow = rewardsFlow;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. If
    // attachToParent is true, the parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardTicketBinding bind(@NonNull View rootView) {
    // Holds the id looked up last, so after a break it names the view that was missing.
    int id;
    // Each lookup searches the root's descendants, and the first null result breaks out of the
    // block before the constructor is reached. Example: if rewards_flow is absent, id stays
    // R.id.rewards_flow, and the error names that resource.
    missingId: {
      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title_text;
      CommonText titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      CommonText subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.time_info;
      CommonText timeInfo = ViewBindings.findChildViewById(rootView, id);
      if (timeInfo == null) {
        break missingId;
      }

      id = R.id.boost;
      LinearLayout boost = ViewBindings.findChildViewById(rootView, id);
      if (boost == null) {
        break missingId;
      }

      id = R.id.boost_logo;
      AppCompatImageView boostLogo = ViewBindings.findChildViewById(rootView, id);
      if (boostLogo == null) {
        break missingId;
      }

      id = R.id.boost_label;
      CommonText boostLabel = ViewBindings.findChildViewById(rootView, id);
      if (boostLabel == null) {
        break missingId;
      }

      id = R.id.rewards_container;
      ConstraintLayout rewardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rewardsContainer == null) {
        break missingId;
      }

      id = R.id.rewards_flow;
      Flow rewardsFlow = ViewBindings.findChildViewById(rootView, id);
      if (rewardsFlow == null) {
        break missingId;
      }

      // Requires the root itself to be a MaterialCardView; otherwise this cast throws a
      // ClassCastException.
      return new CardTicketBinding((MaterialCardView) rootView, image, icon, titleText, subtitleText, timeInfo, boost, boostLogo, boostLabel, rewardsContainer, rewardsFlow);
    }
    // getResourceName gives the id in its full package:type/name form for the message.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
