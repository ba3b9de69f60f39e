package app.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * View binding of {@code layout/fragment_shop_purchase_completed}: the completed purchase's title, message and disclaimer.
 */
public final class FragmentShopPurchaseCompletedBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CommonText title;

  @NonNull
  public final View separator;

  @NonNull
  public final CommonText textViewBody;

  @NonNull
  public final CommonText textViewDisclaimer;

  private FragmentShopPurchaseCompletedBinding(
      @NonNull ScrollView rootView,
      @NonNull CommonText title,
      @NonNull View separator,
      @NonNull CommonText textViewBody,
      @NonNull CommonText textViewDisclaimer) {
    this.rootView = rootView;
    this.title = title;
    this.separator = separator;
    this.textViewBody = textViewBody;
    this.textViewDisclaimer = textViewDisclaimer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopPurchaseCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopPurchaseCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shop_purchase_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopPurchaseCompletedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      CommonText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.text_view_body;
      CommonText textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      id = R.id.text_view_disclaimer;
      CommonText textViewDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (textViewDisclaimer == null) {
        break missingId;
      }

      return new FragmentShopPurchaseCompletedBinding((ScrollView) rootView, title, separator, textViewBody, textViewDisclaimer);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
