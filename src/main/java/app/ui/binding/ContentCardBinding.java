/*
 * Maps the item_content_card layout to a LinearLayoutCompat root and six named children: a card,
 * an icon, title and subtitle texts, a content area and a bottom bar. Both inflate overloads
 * inflate the layout detached and pass the root to bind(), which can also wrap a view that is
 * already inflated. bind() resolves the children one at a time in declaration order and throws on
 * the first one absent, so a returned binding has every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

public final class ContentCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CommonText title;

  @NonNull
  public final CommonText subtitle;

  @NonNull
  public final LinearLayoutCompat content;

  @NonNull
  public final LinearLayoutCompat bottomBar;

  private ContentCardBinding(
      @NonNull LinearLayoutCompat rootView,
      @NonNull MaterialCardView card,
      @NonNull AppCompatImageView icon,
      @NonNull CommonText title,
      @NonNull CommonText subtitle,
      @NonNull LinearLayoutCompat content,
      @NonNull LinearLayoutCompat bottomBar) {
    this.rootView = rootView;
    this.card = card;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.content = content;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are generated for the root and it is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the card's own root for bind(); the explicit
    // addView below attaches it. A null parent with attachToParent true throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_content_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCardBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the exception after the block names the first missing
    // child.
    int id;
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      CommonText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      CommonText subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayoutCompat content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayoutCompat bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayoutCompat.
      return new ContentCardBinding((LinearLayoutCompat) rootView, card, icon, title, subtitle, content, bottomBar);
    }
    // Example: if card, icon, title and subtitle are found but content is missing, id is
    // R.id.content and the message names it; bottom_bar is never looked up.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
