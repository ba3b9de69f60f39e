package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * View binding of {@code layout/item_prize_rewarded_user}: one prize winner with avatar, name,
 * reward and the friend-referral label.
 */
public final class ItemPrizeRewardedUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView rewardedUserImage;

  @NonNull
  public final CommonText rewardedUserName;

  @NonNull
  public final CommonText rewardedUserCredits;

  @NonNull
  public final MaterialCardView labelCard;

  @NonNull
  public final CommonText friendReferralLabel;

  private ItemPrizeRewardedUserBinding(
      @NonNull LinearLayout rootView,
      @NonNull AppCompatImageView rewardedUserImage,
      @NonNull CommonText rewardedUserName,
      @NonNull CommonText rewardedUserCredits,
      @NonNull MaterialCardView labelCard,
      @NonNull CommonText friendReferralLabel) {
    this.rootView = rootView;
    this.rewardedUserImage = rewardedUserImage;
    this.rewardedUserName = rewardedUserName;
    this.rewardedUserCredits = rewardedUserCredits;
    this.labelCard = labelCard;
    this.friendReferralLabel = friendReferralLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrizeRewardedUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrizeRewardedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_prize_rewarded_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrizeRewardedUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rewarded_user_image;
      AppCompatImageView rewardedUserImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardedUserImage == null) {
        break missingId;
      }

      id = R.id.rewarded_user_name;
      CommonText rewardedUserName = ViewBindings.findChildViewById(rootView, id);
      if (rewardedUserName == null) {
        break missingId;
      }

      id = R.id.rewarded_user_credits;
      CommonText rewardedUserCredits = ViewBindings.findChildViewById(rootView, id);
      if (rewardedUserCredits == null) {
        break missingId;
      }

      id = R.id.label_card;
      MaterialCardView labelCard = ViewBindings.findChildViewById(rootView, id);
      if (labelCard == null) {
        break missingId;
      }

      id = R.id.friend_referral_label;
      CommonText friendReferralLabel = ViewBindings.findChildViewById(rootView, id);
      if (friendReferralLabel == null) {
        break missingId;
      }

      return new ItemPrizeRewardedUserBinding((LinearLayout) rootView, rewardedUserImage, rewardedUserName, rewardedUserCredits, labelCard, friendReferralLabel);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
