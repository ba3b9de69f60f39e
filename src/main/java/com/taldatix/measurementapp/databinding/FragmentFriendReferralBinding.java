package com.taldatix.measurementapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * View binding of {@code layout/fragment_friend_referral}: the invitation screen with the two prize cards, the share buttons and the terms.
 */
public final class FragmentFriendReferralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final CommonText captionText;

  @NonNull
  public final CommonButton primaryButton;

  @NonNull
  public final CommonButton secondaryButton;

  @NonNull
  public final CommonText referrerPrize;

  @NonNull
  public final MaterialCardView referrerPrizeCard;

  @NonNull
  public final LinearLayoutCompat secondContainer;

  @NonNull
  public final CommonText refereePrize;

  @NonNull
  public final MaterialCardView refereePrizeCard;

  @NonNull
  public final LinearLayoutCompat firstContainer;

  @NonNull
  public final CommonText termsAndConditions;

  private FragmentFriendReferralBinding(
      @NonNull LinearLayout rootView,
      @NonNull AppCompatImageView iconView,
      @NonNull CommonText captionText,
      @NonNull CommonButton primaryButton,
      @NonNull CommonButton secondaryButton,
      @NonNull CommonText referrerPrize,
      @NonNull MaterialCardView referrerPrizeCard,
      @NonNull LinearLayoutCompat secondContainer,
      @NonNull CommonText refereePrize,
      @NonNull MaterialCardView refereePrizeCard,
      @NonNull LinearLayoutCompat firstContainer,
      @NonNull CommonText termsAndConditions) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.captionText = captionText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.referrerPrize = referrerPrize;
    this.referrerPrizeCard = referrerPrizeCard;
    this.secondContainer = secondContainer;
    this.refereePrize = refereePrize;
    this.refereePrizeCard = refereePrizeCard;
    this.firstContainer = firstContainer;
    this.termsAndConditions = termsAndConditions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_friend_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendReferralBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.caption_text;
      CommonText captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.primary_button;
      CommonButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      CommonButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.referrer_prize;
      CommonText referrerPrize = ViewBindings.findChildViewById(rootView, id);
      if (referrerPrize == null) {
        break missingId;
      }

      id = R.id.referrer_prize_card;
      MaterialCardView referrerPrizeCard = ViewBindings.findChildViewById(rootView, id);
      if (referrerPrizeCard == null) {
        break missingId;
      }

      id = R.id.second_container;
      LinearLayoutCompat secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.referee_prize;
      CommonText refereePrize = ViewBindings.findChildViewById(rootView, id);
      if (refereePrize == null) {
        break missingId;
      }

      id = R.id.referee_prize_card;
      MaterialCardView refereePrizeCard = ViewBindings.findChildViewById(rootView, id);
      if (refereePrizeCard == null) {
        break missingId;
      }

      id = R.id.first_container;
      LinearLayoutCompat firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions;
      CommonText termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      return new FragmentFriendReferralBinding((LinearLayout) rootView, iconView, captionText, primaryButton, secondaryButton, referrerPrize, referrerPrizeCard, secondContainer, refereePrize, refereePrizeCard, firstContainer, termsAndConditions);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
