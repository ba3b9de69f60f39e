package com.taldatix.measurementapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.ScrollToBottomView;

/**
 * View binding of {@code layout/fragment_polls}: the pager of polls under a swipe refresh, with the scroll-to-bottom indicator.
 */
public final class FragmentPollsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ViewPager2 pollsPager;

  @NonNull
  public final ScrollToBottomView scrollToBottomView;

  private FragmentPollsBinding(
      @NonNull FrameLayout rootView,
      @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ViewPager2 pollsPager,
      @NonNull ScrollToBottomView scrollToBottomView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.pollsPager = pollsPager;
    this.scrollToBottomView = scrollToBottomView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** The frame the loading, empty and error states are shown in: the root. */
  @NonNull
  public FrameLayout getEmptyViewContainer() {
    return rootView;
  }

  @NonNull
  public static FragmentPollsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPollsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_polls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPollsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.polls_pager;
      ViewPager2 pollsPager = ViewBindings.findChildViewById(rootView, id);
      if (pollsPager == null) {
        break missingId;
      }

      id = R.id.scroll_to_bottom_view;
      ScrollToBottomView scrollToBottomView = ViewBindings.findChildViewById(rootView, id);
      if (scrollToBottomView == null) {
        break missingId;
      }

      return new FragmentPollsBinding((FrameLayout) rootView, refreshLayout, pollsPager, scrollToBottomView);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
