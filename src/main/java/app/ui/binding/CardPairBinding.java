package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds a MaterialCardView root plus firstCard, an icon and a text; getRoot() returns rootView. All
 * fields are final and set once.
 */
public final class CardPairBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView firstCard;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CommonText text;

  public CardPairBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView firstCard,
      @NonNull AppCompatImageView icon, @NonNull CommonText text) {
    this.rootView = rootView;
    this.firstCard = firstCard;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
