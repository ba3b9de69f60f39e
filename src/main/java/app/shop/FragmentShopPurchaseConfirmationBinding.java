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
 * View binding of {@code layout/fragment_shop_purchase_confirmation}: the confirmation title, the purchase prompt and the disclaimer.
 */
public final class FragmentShopPurchaseConfirmationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CommonText title;

  @NonNull
  public final View separator;

  @NonNull
  public final CommonText prompt;

  @NonNull
  public final CommonText disclaimer;

  private FragmentShopPurchaseConfirmationBinding(
      @NonNull ScrollView rootView,
      @NonNull CommonText title,
      @NonNull View separator,
      @NonNull CommonText prompt,
      @NonNull CommonText disclaimer) {
    this.rootView = rootView;
    this.title = title;
    this.separator = separator;
    this.prompt = prompt;
    this.disclaimer = disclaimer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopPurchaseConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopPurchaseConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shop_purchase_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopPurchaseConfirmationBinding bind(@NonNull View rootView) {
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

      id = R.id.prompt;
      CommonText prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      CommonText disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      return new FragmentShopPurchaseConfirmationBinding((ScrollView) rootView, title, separator, prompt, disclaimer);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
