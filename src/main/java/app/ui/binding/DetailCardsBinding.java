/*
 * Plain view-binding holder for a LinearLayout row with a left and a right detail card. The caller
 * finds the views and passes them in, and getRoot returns the row.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taldatix.measurementapp.common.view.DetailCardView;

public final class DetailCardsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DetailCardView leftCard;

  @NonNull
  public final DetailCardView rightCard;

  public DetailCardsBinding(@NonNull final LinearLayout rootView,
      @NonNull final DetailCardView leftCard, @NonNull final DetailCardView rightCard) {
    this.rootView = rootView;
    this.leftCard = leftCard;
    this.rightCard = rightCard;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
