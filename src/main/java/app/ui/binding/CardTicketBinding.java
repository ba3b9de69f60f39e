package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import viewbinding.ViewBinding;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding for a ticket card rooted at a MaterialCardView. It holds the frame, icon, title,
 * image, content layout, flow helper and three text views.
 */
public final class CardTicketBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CommonText titleText;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final Flow flow;

  @NonNull
  public final CommonText subtitleText;

  @NonNull
  public final CommonText detailText;

  @NonNull
  public final CommonText footerText;

  /**
   * Arguments are stored without checks, and imageIcon is dropped. Image and imageIcon share a
   * type, so swapping them still compiles but binds the wrong view.
   */
  public CardTicketBinding(@NonNull final MaterialCardView rootView,
      @NonNull final FrameLayout frame, @NonNull final AppCompatImageView icon,
      @NonNull final CommonText titleText, @NonNull final ShapeableImageView image,
      @NonNull final ShapeableImageView imageIcon, @NonNull final ConstraintLayout content,
      @NonNull final Flow flow, @NonNull final CommonText subtitleText,
      @NonNull final CommonText detailText, @NonNull final CommonText footerText) {
    this.rootView = rootView;
    this.frame = frame;
    this.icon = icon;
    this.titleText = titleText;
    this.image = image;
    this.content = content;
    this.flow = flow;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
