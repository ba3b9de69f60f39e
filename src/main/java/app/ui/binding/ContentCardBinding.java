package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

public final class ContentCardBinding implements Y0.a_2 {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final LinearLayoutCompat content;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CommonText title;

  @NonNull
  public final CommonText subtitle;

  @NonNull
  public final LinearLayoutCompat bottomBar;

  public ContentCardBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialCardView card, @NonNull LinearLayoutCompat content,
      @NonNull AppCompatImageView icon, @NonNull CommonText title, @NonNull CommonText subtitle,
      @NonNull LinearLayoutCompat bottomBar) {
    this.rootView = rootView;
    this.card = card;
    this.content = content;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public final View b() {
    return rootView;
  }

  /**
   * Inflates item_content_card without a parent and finds each required child; the layout's root
   * must be a LinearLayoutCompat or the cast fails.
   */
  @NonNull
  public static ContentCardBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.item_content_card, null, false);
    // id always holds the view being looked up, so on failure the message names the first missing
    // one and later ones are not checked.
    int id = R.id.card;
    MaterialCardView card = (MaterialCardView) F8.a_2.b(root, R.id.card);
    if (card != null) {
      id = R.id.content;
      LinearLayoutCompat content = (LinearLayoutCompat) F8.a_2.b(root, R.id.content);
      if (content != null) {
        id = R.id.icon;
        AppCompatImageView icon = (AppCompatImageView) F8.a_2.b(root, R.id.icon);
        if (icon != null) {
          id = R.id.title;
          CommonText title = (CommonText) F8.a_2.b(root, R.id.title);
          if (title != null) {
            id = R.id.subtitle;
            CommonText subtitle = (CommonText) F8.a_2.b(root, R.id.subtitle);
            if (subtitle != null) {
              id = R.id.bottom_bar;
              LinearLayoutCompat bottomBar = (LinearLayoutCompat) F8.a_2.b(root, R.id.bottom_bar);
              if (bottomBar != null) {
                return new ContentCardBinding((LinearLayoutCompat) root, card, content, icon, title, subtitle,
                    bottomBar);
              }
            }
          }
        }
      }
    }
    // getResourceName gives the full name, e.g. "com.taldatix.measurementapp:id/subtitle"
    // when subtitle is missing.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
