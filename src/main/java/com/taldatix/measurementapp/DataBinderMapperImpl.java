package com.taldatix.measurementapp;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.MeasurementDetailItem;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import d0.a_2;
import d0.b_2;
import d0.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.binding.MeasurementCardBinding;
import app.ui.binding.CardFormBinding;
import app.ui.binding.ProgressBinding;
import app.ui.binding.EmptyBinding;
import app.ui.binding.ZenreRixNoWinnersBinding;
import app.ui.binding.CardDetailBinding;
import app.ui.binding.LevelTitleBinding;
import app.ui.binding.ListScreenBinding;
import app.ui.binding.EmptyStateBinding;
import app.ui.binding.TextPairHolder;
import app.ui.binding.ProgressCardBinding;
import app.ui.binding.ItemTextBindingImpl;
import app.ui.binding.ItemBindingImpl;
import app.ui.binding.PagerBindingImpl;
import app.ui.binding.DeleteAccountDateBinding;
import app.ui.binding.ListScreenBinding2;
import app.ui.binding.SimpleLinearBinding;
import app.ui.binding.FormScreenBinding;
import app.ui.binding.CardTextBinding2;
import app.ui.binding.StubContainerBinding;
import app.ui.binding.IdOnlyBinding;
import app.ui.binding.ActionRowBinding;
import app.ui.binding.ProgressRowBinding;
import app.ui.binding.ErrorLayoutBindingImpl;
import app.ui.binding.MeasurementInfoBindingImpl;
import app.ui.binding.TabPagerBindingImpl;
import app.ui.binding.TextImageBindingImpl;
import app.ui.binding.ReferralsBindingImpl;
import app.ui.binding.ItemTextImageBinding;

/**
 * Maps layout resource ids to the binding for each layout. Every layout appears in three places
 * that must agree: a LAYOUT_ constant, its entry in INTERNAL_LAYOUT_ID_LOOKUP, and its
 * "layout/<name>_0" tag, which is both checked in b and used as a key in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends a_2 {
  /**
   * The constants run from 1 to 29 with no gaps or repeats. Zero is reserved because it is the
   * missing-key value of the lookup. A new layout takes 30 and needs its own case in b.
   */
  private static final int LAYOUT_FRAGMENTBIRTHDATECONFIRMATION = 1;

  private static final int LAYOUT_FRAGMENTDASHBOARD = 2;

  private static final int LAYOUT_FRAGMENTDEVMENU = 3;

  private static final int LAYOUT_FRAGMENTMEASUREMENTINFO = 4;

  private static final int LAYOUT_FRAGMENTMEASUREMENTONBOARDINGPAGE = 5;

  private static final int LAYOUT_FRAGMENTPOPUPINFO = 6;

  private static final int LAYOUT_FRAGMENTPRIZEDRAWWINNERS = 7;

  private static final int LAYOUT_ITEMDASHBOARDHEADER = 8;

  private static final int LAYOUT_ITEMDIALOGPROMPT = 9;

  private static final int LAYOUT_ITEMLOCKEDTASK = 10;

  private static final int LAYOUT_ITEMMEASUREMENTDETAIL = 11;

  private static final int LAYOUT_ITEMMEASUREMENTSIMPLEINFOSCORE = 12;

  private static final int LAYOUT_ITEMMEASUREMENTSIMPLETUTORIAL = 13;

  private static final int LAYOUT_ITEMPOLLLASTPAGE = 14;

  private static final int LAYOUT_ITEMPRIZEDRAWDATE = 15;

  private static final int LAYOUT_ITEMPRIZEDRAWGROUP = 16;

  private static final int LAYOUT_ITEMPRIZEDRAWSPACER = 17;

  private static final int LAYOUT_ITEMPRIZEDRAWWINNEREMPTYVIEW = 18;

  private static final int LAYOUT_ITEMPRIZEDRAWWINNERLEVELHEADER = 19;

  private static final int LAYOUT_ITEMSHOPHEADER = 20;

  private static final int LAYOUT_PROGRESSBAR = 21;

  private static final int LAYOUT_SHOPDISCLAIMER = 22;

  private static final int LAYOUT_SHOPITEMDETAILSFRAGMENT = 23;

  private static final int LAYOUT_VIEWDEFAULTRESOURCESTATE = 24;

  private static final int LAYOUT_VIEWDEFAULTRESOURCESTATEEMPTY = 25;

  private static final int LAYOUT_VIEWDEFAULTRESOURCESTATEERROR = 26;

  private static final int LAYOUT_VIEWFRIENDREFERRALEMPTYSTATE = 27;

  private static final int LAYOUT_VIEWRESOURCESTATELOADING = 28;

  private static final int LAYOUT_VIEWTRANSACTIONSEMPTYSTATE = 29;

  /**
   * Sized for the 29 entries below, so the array does not grow while the static block fills it.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Keys are resource ids and values are the constants above. If a layout is put twice, only the
    // last value is kept, which would leave one case in b unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_birthdate_confirmation, LAYOUT_FRAGMENTBIRTHDATECONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dev_menu, LAYOUT_FRAGMENTDEVMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measurement_info, LAYOUT_FRAGMENTMEASUREMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measurement_onboarding_page, LAYOUT_FRAGMENTMEASUREMENTONBOARDINGPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_popup_info, LAYOUT_FRAGMENTPOPUPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_prize_draw_winners, LAYOUT_FRAGMENTPRIZEDRAWWINNERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dashboard_header, LAYOUT_ITEMDASHBOARDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dialog_prompt, LAYOUT_ITEMDIALOGPROMPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_locked_task, LAYOUT_ITEMLOCKEDTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_measurement_detail, LAYOUT_ITEMMEASUREMENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_measurement_simple_info_score, LAYOUT_ITEMMEASUREMENTSIMPLEINFOSCORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_measurement_simple_tutorial, LAYOUT_ITEMMEASUREMENTSIMPLETUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_poll_last_page, LAYOUT_ITEMPOLLLASTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_prize_draw_date, LAYOUT_ITEMPRIZEDRAWDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_prize_draw_group, LAYOUT_ITEMPRIZEDRAWGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_prize_draw_spacer, LAYOUT_ITEMPRIZEDRAWSPACER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_prize_draw_winner_empty_view, LAYOUT_ITEMPRIZEDRAWWINNEREMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_prize_draw_winner_level_header, LAYOUT_ITEMPRIZEDRAWWINNERLEVELHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shop_header, LAYOUT_ITEMSHOPHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_bar, LAYOUT_PROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shop_disclaimer, LAYOUT_SHOPDISCLAIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shop_item_details_fragment, LAYOUT_SHOPITEMDETAILSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_default_resource_state, LAYOUT_VIEWDEFAULTRESOURCESTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_default_resource_state_empty, LAYOUT_VIEWDEFAULTRESOURCESTATEEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_default_resource_state_error, LAYOUT_VIEWDEFAULTRESOURCESTATEERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_friend_referral_empty_state, LAYOUT_VIEWFRIENDREFERRALEMPTYSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_resource_state_loading, LAYOUT_VIEWRESOURCESTATELOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_transactions_empty_state, LAYOUT_VIEWTRANSACTIONSEMPTYSTATE);
  }

  // Builds the binding for an inflated layout; index 0 of the mapped views is the root.
  @Override
  public final d_2 b(b_2 component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id it does not hold, so an unknown layout id yields 0
    // and falls through to the null return. That is why every LAYOUT_ constant starts at 1.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only layouts known to this mapper reach the tag check. An unknown id returns null even
      // when the view has no tag.
      final Object tag = view.getTag();
      // Every known layout requires a tagged view. A missing tag is reported separately from a tag
      // that is present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTBIRTHDATECONFIRMATION: {
          if ("layout/fragment_birthdate_confirmation_0".equals(tag)) {
            // The count 8 must exceed the highest index read below. Indexes 1 to 7 are the named
            // views and 0 is the root. If a view index grows past 7, the count must grow too, or
            // the read goes past the end of the array.
            Object[] bindings = d_2.q(component, view, 8, null, DeleteAccountDateBinding.viewsWithIds);
            // Each index is tied to one widget type in the layout. If the layout changes its order
            // or widget types, these casts fail with ClassCastException when the layout is bound.
            CommonButton firstButton = (CommonButton) bindings[4];
            CommonButton secondButton = (CommonButton) bindings[5];
            MaterialCardView card = (MaterialCardView) bindings[6];
            DatePicker datePicker = (DatePicker) bindings[7];
            CommonText subtitleText = (CommonText) bindings[3];
            CommonText titleText = (CommonText) bindings[2];
            LinearLayout contentLayout = (LinearLayout) bindings[1];
            // subtitleText (index 3) is passed before titleText (index 2). Both are CommonText, so
            // swapping them would still compile but bind the wrong views.
            DeleteAccountDateBinding binding = new DeleteAccountDateBinding(component, view, firstButton, secondButton,
                card, datePicker, subtitleText, titleText, contentLayout);
            // -1L has all 64 bits set, so every dirty flag starts out set on a new binding.
            binding.dirtyFlags = -1L;
            // Only the two buttons, the two texts, the root and contentLayout lose their plain tag
            // here. The card and the date picker keep theirs.
            binding.firstButton.setTag(null);
            binding.secondButton.setTag(null);
            binding.subtitleText.setTag(null);
            binding.titleText.setTag(null);
            ((ScrollView) bindings[0]).setTag(null);
            binding.contentLayout.setTag(null);
            binding.t(view);
            binding.o();
            return binding;
          }
          // Reached when the layout id is known but the tag names another layout or carries a
          // suffix other than _0. The received tag is included in the message.
          throw new IllegalArgumentException("The tag for fragment_birthdate_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARD: {
          if ("layout/fragment_dashboard_0".equals(tag)) {
            // Only the tag is checked here; the whole view is handed to the constructor as is.
            return new ListScreenBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVMENU: {
          if ("layout/fragment_dev_menu_0".equals(tag)) {
            // A count of 19 covers indexes 0 through 18: the root plus 18 named views.
            Object[] bindings = d_2.q(component, view, 19, null, FormScreenBinding.viewsWithIds);
            MaterialCardView headerCard = (MaterialCardView) bindings[1];
            AppCompatImageButton headerButton = (AppCompatImageButton) bindings[4];
            AppCompatImageButton secondInputButton = (AppCompatImageButton) bindings[10];
            TextInputLayout secondInputLayout = (TextInputLayout) bindings[8];
            AutoCompleteTextView secondInput = (AutoCompleteTextView) bindings[9];
            AppCompatImageButton thirdInputButton = (AppCompatImageButton) bindings[13];
            TextInputLayout thirdInputLayout = (TextInputLayout) bindings[11];
            AutoCompleteTextView thirdInput = (AutoCompleteTextView) bindings[12];
            SwitchMaterial firstSwitch = (SwitchMaterial) bindings[14];
            LinearLayout headerLayout = (LinearLayout) bindings[2];
            SwitchMaterial secondSwitch = (SwitchMaterial) bindings[15];
            AppCompatImageButton firstInputButton = (AppCompatImageButton) bindings[7];
            TextInputLayout firstInputLayout = (TextInputLayout) bindings[5];
            AutoCompleteTextView firstInput = (AutoCompleteTextView) bindings[6];
            CommonButton secondButton = (CommonButton) bindings[17];
            CommonButton thirdButton = (CommonButton) bindings[18];
            CommonButton firstButton = (CommonButton) bindings[16];
            CommonText headerText = (CommonText) bindings[3];
            // Arguments follow the constructor's order, not the index order. For example,
            // secondInputButton (10) comes before firstSwitch (14), and firstInputButton (7) comes
            // later still. Many neighbours share a type, so a misordered argument still compiles.
            FormScreenBinding binding = new FormScreenBinding(component, view, headerCard, headerButton,
                secondInputButton, secondInputLayout, secondInput, thirdInputButton, thirdInputLayout, thirdInput,
                firstSwitch, secondSwitch, firstInputButton, firstInputLayout, firstInput, secondButton, thirdButton,
                firstButton, headerText);
            binding.dirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.t(view);
            binding.o();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_dev_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASUREMENTINFO: {
          if ("layout/fragment_measurement_info_0".equals(tag)) {
            // A count of 4 covers the root at 0 plus the card, pager and tabs at 1 to 3.
            Object[] bindings = d_2.q(component, view, 4, null, TabPagerBindingImpl.viewsWithIds);
            MaterialCardView card = (MaterialCardView) bindings[1];
            ViewPager2 pager = (ViewPager2) bindings[2];
            TabLayout tabs = (TabLayout) bindings[3];
            // The card, pager and tabs have different types, so a misordered argument here fails
            // to compile.
            TabPagerBindingImpl binding = new TabPagerBindingImpl(component, view, card, pager, tabs);
            binding.dirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.t(view);
            binding.o();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_measurement_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASUREMENTONBOARDINGPAGE: {
          if ("layout/fragment_measurement_onboarding_page_0".equals(tag)) {
            Object[] bindings = d_2.q(component, view, 4, null, ItemTextImageBinding.viewsWithIds);
            CommonText descriptionText = (CommonText) bindings[3];
            AppCompatImageView image = (AppCompatImageView) bindings[1];
            CommonText titleText = (CommonText) bindings[2];
            ItemTextImageBinding binding = new ItemTextImageBinding(component, view, descriptionText, image, titleText);
            binding.dirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.t(view);
            binding.o();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_measurement_onboarding_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOPUPINFO: {
          if ("layout/fragment_popup_info_0".equals(tag)) {
            return new CardDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_popup_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRIZEDRAWWINNERS: {
          if ("layout/fragment_prize_draw_winners_0".equals(tag)) {
            Object[] bindings = d_2.q(component, view, 8, null, ListScreenBinding.viewsWithIds);
            AppCompatImageButton firstButton = (AppCompatImageButton) bindings[2];
            RecyclerView recyclerView = (RecyclerView) bindings[1];
            AppCompatImageButton thirdButton = (AppCompatImageButton) bindings[5];
            FrameLayout container = (FrameLayout) bindings[7];
            AppCompatImageButton secondButton = (AppCompatImageButton) bindings[4];
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) bindings[6];
            CommonText titleText = (CommonText) bindings[3];
            ListScreenBinding binding = new ListScreenBinding(component, view, firstButton, recyclerView, thirdButton,
                container, secondButton, swipeRefresh, titleText);
            binding.dirtyFlags = -1L;
            // Only recyclerView and the root lose their plain tag. The buttons, container, swipe
            // layout and title keep theirs.
            binding.recyclerView.setTag(null);
            ((LinearLayout) bindings[0]).setTag(null);
            binding.t(view);
            binding.o();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_prize_draw_winners is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDASHBOARDHEADER: {
          if ("layout/item_dashboard_header_0".equals(tag)) {
            // No viewsWithIds table is passed. Both indexes read below become binding fields, and
            // the root at index 0 is also stored as rootLayout.
            Object[] bindings = d_2.q(component, view, 2, null, null);
            CommonText headerText = (CommonText) bindings[1];
            LinearLayout rootLayout = (LinearLayout) bindings[0];
            ItemTextBindingImpl binding = new ItemTextBindingImpl(component, view, headerText, rootLayout);
            binding.dirtyFlags = -1L;
            binding.headerText.setTag(null);
            binding.rootLayout.setTag(null);
            // attach the binding to its root view
            view.setTag(2131362068, binding);
            binding.o();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_dashboard_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIALOGPROMPT: {
          if ("layout/item_dialog_prompt_0".equals(tag)) {
            Object[] bindings = d_2.q(component, view, 4, null, SimpleLinearBinding.viewsWithIds);
            LinearLayout rootLayout = (LinearLayout) bindings[0];
            CommonButton secondButton = (CommonButton) bindings[2];
            CommonButton thirdButton = (CommonButton) bindings[3];
            CommonButton firstButton = (CommonButton) bindings[1];
            SimpleLinearBinding binding = new SimpleLinearBinding(component, view, rootLayout);
            binding.dirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            // attach the binding to its root view
            view.setTag(2131362068, binding);
            binding.o();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_dialog_prompt is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOCKEDTASK: {
          if ("layout/item_locked_task_0".equals(tag)) {
            return new CardTextBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_locked_task is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEASUREMENTDETAIL: {
          if ("layout/item_measurement_detail_0".equals(tag)) {
            Object[] bindings = d_2.q(component, view, 5, null, IdOnlyBinding.viewsWithIds);
            MeasurementDetailItem thirdItem = (MeasurementDetailItem) bindings[3];
            MeasurementDetailItem firstItem = (MeasurementDetailItem) bindings[1];
            MeasurementDetailItem fourthItem = (MeasurementDetailItem) bindings[4];
            MeasurementDetailItem secondItem = (MeasurementDetailItem) bindings[2];
            IdOnlyBinding binding = new IdOnlyBinding(component, view, 0);
            binding.dirtyFlags = -1L;
            ((ScrollView) bindings[0]).setTag(null);
            binding.t(view);
            binding.o();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_measurement_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEASUREMENTSIMPLEINFOSCORE: {
          if ("layout/item_measurement_simple_info_score_0".equals(tag)) {
            return new ProgressRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_measurement_simple_info_score is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEASUREMENTSIMPLETUTORIAL: {
          if ("layout/item_measurement_simple_tutorial_0".equals(tag)) {
            return new MeasurementInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_measurement_simple_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOLLLASTPAGE: {
          if ("layout/item_poll_last_page_0".equals(tag)) {
            // A count of 3 covers the root at 0, the image at 1 and messageText at 2.
            Object[] bindings = d_2.q(component, view, 3, null, TextImageBindingImpl.viewsWithIds);
            CommonText messageText = (CommonText) bindings[2];
            AppCompatImageView image = (AppCompatImageView) bindings[1];
            TextImageBindingImpl binding = new TextImageBindingImpl(component, view, messageText, image);
            binding.dirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.t(view);
            binding.o();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_poll_last_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRIZEDRAWDATE: {
          if ("layout/item_prize_draw_date_0".equals(tag)) {
            // A count of 2 covers the card, which is both the root at index 0 and a binding field,
            // and dateText at 1.
            Object[] bindings = d_2.q(component, view, 2, null, MeasurementCardBinding.viewsWithIds);
            CommonText dateText = (CommonText) bindings[1];
            MaterialCardView card = (MaterialCardView) bindings[0];
            MeasurementCardBinding binding = new MeasurementCardBinding(component, view, dateText, card);
            binding.dirtyFlags = -1L;
            binding.card.setTag(null);
            // attach the binding to its root view
            view.setTag(2131362068, binding);
            binding.o();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_prize_draw_date is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRIZEDRAWGROUP: {
          if ("layout/item_prize_draw_group_0".equals(tag)) {
            Object[] bindings = d_2.q(component, view, 7, null, CardFormBinding.viewsWithIds);
            MaterialCardView card = (MaterialCardView) bindings[1];
            CommonText titleText = (CommonText) bindings[5];
            LinearLayout itemsLayout = (LinearLayout) bindings[3];
            CommonButton button = (CommonButton) bindings[4];
            CommonText subtitleText = (CommonText) bindings[6];
            LinearLayout groupLayout = (LinearLayout) bindings[2];
            CardFormBinding binding = new CardFormBinding(component, view, card, titleText, itemsLayout, button,
                subtitleText, groupLayout);
            binding.dirtyFlags = -1L;
            ((FrameLayout) bindings[0]).setTag(null);
            binding.t(view);
            binding.o();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_prize_draw_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRIZEDRAWSPACER: {
          if ("layout/item_prize_draw_spacer_0".equals(tag)) {
            // With a count of 1, only the root is read. It is cast to plain View because nothing
            // narrower is needed.
            Object[] bindings = d_2.q(component, view, 1, null, null);
            EmptyBinding binding = new EmptyBinding(component, view, 0);
            binding.dirtyFlags = -1L;
            ((View) bindings[0]).setTag(null);
            binding.t(view);
            binding.o();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_prize_draw_spacer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRIZEDRAWWINNEREMPTYVIEW: {
          if ("layout/item_prize_draw_winner_empty_view_0".equals(tag)) {
            return new ZenreRixNoWinnersBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_prize_draw_winner_empty_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRIZEDRAWWINNERLEVELHEADER: {
          if ("layout/item_prize_draw_winner_level_header_0".equals(tag)) {
            return new LevelTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_prize_draw_winner_level_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHOPHEADER: {
          if ("layout/item_shop_header_0".equals(tag)) {
            Object[] bindings = d_2.q(component, view, 3, null, TextPairHolder.viewsWithIds);
            CommonText subtitleText = (CommonText) bindings[2];
            CommonText titleText = (CommonText) bindings[1];
            // subtitleText (index 2) is passed before titleText (index 1). Both are CommonText, so
            // a swap would compile silently.
            TextPairHolder binding = new TextPairHolder(component, view, subtitleText, titleText);
            binding.dirtyFlags = -1L;
            ((LinearLayoutCompat) bindings[0]).setTag(null);
            binding.t(view);
            binding.o();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_shop_header is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRESSBAR: {
          if ("layout/progress_bar_0".equals(tag)) {
            return new ProgressCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for progress_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPDISCLAIMER: {
          if ("layout/shop_disclaimer_0".equals(tag)) {
            // The disclaimer text is itself the root. A count of 1 yields only index 0.
            CommonText disclaimerText = (CommonText) d_2.q(component, view, 1, null, null)[0];
            ItemBindingImpl binding = new ItemBindingImpl(component, view, disclaimerText);
            binding.dirtyFlags = -1L;
            binding.disclaimerText.setTag(null);
            // attach the binding to its root view
            view.setTag(2131362068, binding);
            binding.o();
            return binding;
          }
          throw new IllegalArgumentException("The tag for shop_disclaimer is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPITEMDETAILSFRAGMENT: {
          if ("layout/shop_item_details_fragment_0".equals(tag)) {
            return new PagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shop_item_details_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDEFAULTRESOURCESTATE: {
          if ("layout/view_default_resource_state_0".equals(tag)) {
            return new StubContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_default_resource_state is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDEFAULTRESOURCESTATEEMPTY: {
          if ("layout/view_default_resource_state_empty_0".equals(tag)) {
            // A count of 5 covers rootLayout at 0, then the title, message, image and action
            // button at 1 to 4.
            Object[] bindings = d_2.q(component, view, 5, null, ActionRowBinding.viewsWithIds);
            ImageView image = (ImageView) bindings[3];
            ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
            CommonText messageText = (CommonText) bindings[2];
            CommonButton actionButton = (CommonButton) bindings[4];
            CommonText titleText = (CommonText) bindings[1];
            ActionRowBinding binding = new ActionRowBinding(component, view, image, rootLayout, messageText,
                actionButton, titleText);
            binding.dirtyFlags = -1L;
            // The image and the action button keep their plain tags; only the root and the two
            // texts are cleared.
            binding.rootLayout.setTag(null);
            binding.messageText.setTag(null);
            binding.titleText.setTag(null);
            // attach the binding to its root view
            view.setTag(2131362068, binding);
            binding.o();
            return binding;
          }
          throw new IllegalArgumentException("The tag for view_default_resource_state_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDEFAULTRESOURCESTATEERROR: {
          if ("layout/view_default_resource_state_error_0".equals(tag)) {
            return new ErrorLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_default_resource_state_error is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFRIENDREFERRALEMPTYSTATE: {
          if ("layout/view_friend_referral_empty_state_0".equals(tag)) {
            return new ReferralsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_friend_referral_empty_state is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWRESOURCESTATELOADING: {
          if ("layout/view_resource_state_loading_0".equals(tag)) {
            return new ProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_resource_state_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTRANSACTIONSEMPTYSTATE: {
          if ("layout/view_transactions_empty_state_0".equals(tag)) {
            return new EmptyStateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_transactions_empty_state is invalid. Received: " + tag);
        }
      }
    }
    // Unknown layout ids return null here rather than throwing.
    return null;
  }

  @Override
  public final d_2 c(b_2 component, View[] views, int layoutId) {
    // An empty array returns null before views[0] is read, so no index error can occur.
    if(views.length == 0) {
      return null;
    }
    // This is the same lookup as in b. Only a known layout makes the first view's tag mandatory; a
    // missing tag throws, and every other path returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int d(String tag) {
    // A null tag maps to 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // Keys must match the tag strings compared in b character for character, including the _0
    // suffix.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids unboxing a null Integer, which would throw NullPointerException for an
    // unknown tag. Unknown tags give 0, the same value the lookup in b treats as unmapped.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final List<a_2> a() {
    // The capacity of 1 fits the single mapper added. A new list and a new androidx mapper are
    // built on every call.
    ArrayList<a_2> result = new ArrayList<a_2>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * This runs in the reverse direction of INTERNAL_LAYOUT_ID_LOOKUP, from tag string to resource
   * id. Its 29 keys must stay in step with the 29 cases in b.
   */
  public static final class InnerLayoutIdLookup {
    /**
     * HashMap(29) rounds the table up to 32 buckets with a resize threshold of 24 at the default
     * 0.75 load factor. The 29 puts below therefore cause one resize, to 64 buckets.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(29);

    static {
      sKeys.put("layout/fragment_birthdate_confirmation_0", R.layout.fragment_birthdate_confirmation);
      sKeys.put("layout/fragment_dashboard_0", R.layout.fragment_dashboard);
      sKeys.put("layout/fragment_dev_menu_0", R.layout.fragment_dev_menu);
      sKeys.put("layout/fragment_measurement_info_0", R.layout.fragment_measurement_info);
      sKeys.put("layout/fragment_measurement_onboarding_page_0", R.layout.fragment_measurement_onboarding_page);
      sKeys.put("layout/fragment_popup_info_0", R.layout.fragment_popup_info);
      sKeys.put("layout/fragment_prize_draw_winners_0", R.layout.fragment_prize_draw_winners);
      sKeys.put("layout/item_dashboard_header_0", R.layout.item_dashboard_header);
      sKeys.put("layout/item_dialog_prompt_0", R.layout.item_dialog_prompt);
      sKeys.put("layout/item_locked_task_0", R.layout.item_locked_task);
      sKeys.put("layout/item_measurement_detail_0", R.layout.item_measurement_detail);
      sKeys.put("layout/item_measurement_simple_info_score_0", R.layout.item_measurement_simple_info_score);
      sKeys.put("layout/item_measurement_simple_tutorial_0", R.layout.item_measurement_simple_tutorial);
      sKeys.put("layout/item_poll_last_page_0", R.layout.item_poll_last_page);
      sKeys.put("layout/item_prize_draw_date_0", R.layout.item_prize_draw_date);
      sKeys.put("layout/item_prize_draw_group_0", R.layout.item_prize_draw_group);
      sKeys.put("layout/item_prize_draw_spacer_0", R.layout.item_prize_draw_spacer);
      sKeys.put("layout/item_prize_draw_winner_empty_view_0", R.layout.item_prize_draw_winner_empty_view);
      sKeys.put("layout/item_prize_draw_winner_level_header_0", R.layout.item_prize_draw_winner_level_header);
      sKeys.put("layout/item_shop_header_0", R.layout.item_shop_header);
      sKeys.put("layout/progress_bar_0", R.layout.progress_bar);
      sKeys.put("layout/shop_disclaimer_0", R.layout.shop_disclaimer);
      sKeys.put("layout/shop_item_details_fragment_0", R.layout.shop_item_details_fragment);
      sKeys.put("layout/view_default_resource_state_0", R.layout.view_default_resource_state);
      sKeys.put("layout/view_default_resource_state_empty_0", R.layout.view_default_resource_state_empty);
      sKeys.put("layout/view_default_resource_state_error_0", R.layout.view_default_resource_state_error);
      sKeys.put("layout/view_friend_referral_empty_state_0", R.layout.view_friend_referral_empty_state);
      sKeys.put("layout/view_resource_state_loading_0", R.layout.view_resource_state_loading);
      sKeys.put("layout/view_transactions_empty_state_0", R.layout.view_transactions_empty_state);
    }
  }
}
