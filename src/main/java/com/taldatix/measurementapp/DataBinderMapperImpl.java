/*
 * Turns an inflated layout's resource id plus its root view into the matching data binding object,
 * and turns a root-view tag string back into a layout id. A static SparseIntArray maps each known
 * layout id to a small positive constant. The single-view getDataBinder switches on that constant,
 * checks the root tag against the expected "layout/<name>_0" string, and only then constructs the
 * binding. getLayoutId runs the reverse route through the nested class's HashMap, so a tag it
 * resolves leads back to the same case. Both tables are filled once in static initializers and
 * only read afterward.
 */
package com.taldatix.measurementapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taldatix.measurementapp.app.databinding.DialogErrorActionLayoutBinding;
import com.taldatix.measurementapp.app.databinding.DialogErrorEmptyLayoutBinding;
import com.taldatix.measurementapp.app.databinding.DialogStateBaseBinding;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout resource ids to the binding for each layout. Every layout appears in three places
 * that must agree: a LAYOUT_ constant, its entry in INTERNAL_LAYOUT_ID_LOOKUP, and its
 * "layout/<name>_0" tag, which is both checked in getDataBinder and used as a key in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The constants run from 1 to 32 with no gaps or repeats. Zero is reserved because it is the
   * missing-key value of the lookup. A new layout takes 33 and needs its own case in getDataBinder.
   * 30 to 32 are the placeholder's dialog states, whose layouts come after the first 29.
   */
  private static final int LAYOUT_FRAGMENTBIRTHDATECONFIRMATION = 1;

  /**
   * Nothing compares these values numerically except the greater-than-zero test in getDataBinder,
   * because the lookup table and the switch both refer to them by name. Renumbering is harmless as
   * long as the values stay positive and distinct. A zero or negative value would make its layout
   * look unmapped and return null, and two equal values would not compile as switch labels.
   */
  private static final int LAYOUT_FRAGMENTDASHBOARD = 2;

  private static final int LAYOUT_FRAGMENTDEVMENU = 3;

  private static final int LAYOUT_FRAGMENTMEASUREMENTINFO = 4;

  private static final int LAYOUT_FRAGMENTMEASUREMENTONBOARDINGPAGE = 5;

  private static final int LAYOUT_FRAGMENTPOPUPINFO = 6;

  private static final int LAYOUT_FRAGMENTPRIZEDRAWWINNERS = 7;

  /**
   * The constant names follow the layout file names with underscores removed, not the binding
   * classes built for them; item_dashboard_header, for example, builds ItemTextBindingImpl.
   */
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

  private static final int LAYOUT_DIALOGERRORACTIONLAYOUT = 30;

  private static final int LAYOUT_DIALOGERROREMPTYLAYOUT = 31;

  private static final int LAYOUT_DIALOGSTATEBASE = 32;

  /**
   * Sized for the 32 entries below, so the array does not grow while the static block fills it.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);

  static {
    // Keys are resource ids and values are the constants above. If a layout is put twice, only the
    // last value is kept, which would leave one case in getDataBinder unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_birthdate_confirmation, LAYOUT_FRAGMENTBIRTHDATECONFIRMATION);
    // SparseIntArray keeps its keys sorted and places each put by binary search, so the order of
    // these lines has no effect on lookups; each layout only needs to be listed once.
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
    // Leaving any of these lines out would make getDataBinder return null for that layout even
    // though its case below still exists, because the switch is only reached for a positive lookup
    // result.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_error_action_layout, LAYOUT_DIALOGERRORACTIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_error_empty_layout, LAYOUT_DIALOGERROREMPTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_state_base, LAYOUT_DIALOGSTATEBASE);
  }

  // Builds the binding for an inflated layout; index 0 of the mapped views is the root.
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id that is not a key, get returns 0, so the test below fails and the method
    // ends at the final return null without reading the view's tag. Example: the id of
    // fragment_dev_menu gives 3, while any unlisted id gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. Each case calls equals on a String literal, so a tag
      // that is not a String, or a String for another layout, fails to match and leads to that
      // case's IllegalArgumentException rather than a ClassCastException.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag is rejected once here, before the switch, so the per-case messages never
        // report a null tag.
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch. Every value the lookup can return has a case, so the switch
      // always returns or throws; a value added to the lookup without a matching case would fall
      // out of the switch and reach return null.
      switch(localizedLayoutId) {
        // Worked path: the layoutId of fragment_birthdate_confirmation gives 1 and this case
        // matches. A root tag of exactly "layout/fragment_birthdate_confirmation_0" yields a new
        // DeleteAccountDateBinding built from the given component and view; any other tag throws.
        case  LAYOUT_FRAGMENTBIRTHDATECONFIRMATION: {
          if ("layout/fragment_birthdate_confirmation_0".equals(tag)) {
            return new DeleteAccountDateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_birthdate_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARD: {
          if ("layout/fragment_dashboard_0".equals(tag)) {
            // Binding class names here do not follow the layout names, so this switch is the only
            // place that ties them together: fragment_dashboard builds ListScreenBinding2, while
            // fragment_prize_draw_winners below builds ListScreenBinding.
            return new ListScreenBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVMENU: {
          if ("layout/fragment_dev_menu_0".equals(tag)) {
            return new FormScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dev_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASUREMENTINFO: {
          if ("layout/fragment_measurement_info_0".equals(tag)) {
            return new TabPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measurement_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASUREMENTONBOARDINGPAGE: {
          if ("layout/fragment_measurement_onboarding_page_0".equals(tag)) {
            return new ItemTextImageBinding(component, view);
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
            return new ListScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_prize_draw_winners is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDASHBOARDHEADER: {
          if ("layout/item_dashboard_header_0".equals(tag)) {
            return new ItemTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dashboard_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIALOGPROMPT: {
          if ("layout/item_dialog_prompt_0".equals(tag)) {
            return new SimpleLinearBinding(component, view);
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
            return new IdOnlyBinding(component, view);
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
            return new TextImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_poll_last_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRIZEDRAWDATE: {
          if ("layout/item_prize_draw_date_0".equals(tag)) {
            return new MeasurementCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_prize_draw_date is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRIZEDRAWGROUP: {
          if ("layout/item_prize_draw_group_0".equals(tag)) {
            return new CardFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_prize_draw_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRIZEDRAWSPACER: {
          if ("layout/item_prize_draw_spacer_0".equals(tag)) {
            return new EmptyBinding(component, view);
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
            return new TextPairHolder(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shop_header is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRESSBAR: {
          if ("layout/progress_bar_0".equals(tag)) {
            // progress_bar and view_resource_state_loading are separate layouts that build
            // different classes, ProgressCardBinding here and ProgressBinding further down, so
            // mixing up the two cases would hand callers an object of the other class.
            return new ProgressCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for progress_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPDISCLAIMER: {
          if ("layout/shop_disclaimer_0".equals(tag)) {
            return new ItemBindingImpl(component, view);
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
            return new ActionRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_default_resource_state_empty is invalid. Received: " + tag);
        }
        // Each resource-state variant has its own layout id, tag and class: the error state builds
        // ErrorLayoutBindingImpl, the empty state ActionRowBinding and the base state
        // StubContainerBinding.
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
        case  LAYOUT_DIALOGERRORACTIONLAYOUT: {
          if ("layout/dialog_error_action_layout_0".equals(tag)) {
            // The three dialog cases construct classes imported from
            // com.taldatix.measurementapp.app.databinding, the only bindings here not taken from
            // app.ui.binding.
            return new DialogErrorActionLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_error_action_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGERROREMPTYLAYOUT: {
          if ("layout/dialog_error_empty_layout_0".equals(tag)) {
            return new DialogErrorEmptyLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_error_empty_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTATEBASE: {
          if ("layout/dialog_state_base_0".equals(tag)) {
            return new DialogStateBaseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_state_base is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only when the lookup result is not positive, that is, for a layout id this
    // mapper does not list; returning null signals that this mapper has no binding for it.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns before views[0] is read, so it never throws
    // ArrayIndexOutOfBoundsException; a null array would still throw NullPointerException on
    // length.
    if(views.length == 0) {
      return null;
    }
    // This is the same lookup as in the single-view getDataBinder. Only a known layout makes the first view's tag mandatory; a
    // missing tag throws, and every other path returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element is examined; the remaining views in the array are never read by
      // this method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // A known layout whose first view has a tag also ends here, so this mapper never builds a
    // binding from a view array.
    return null;
  }

  /**
   * The returned value is the layout id itself, not the 1 to 32 constant; passing it to
   * getDataBinder goes through INTERNAL_LAYOUT_ID_LOOKUP once more.
   */
  @Override
  public final int getLayoutId(String tag) {
    // HashMap.get(null) would also return null and lead to 0, so this early return gives the same
    // result without touching the map or triggering the nested class's initialization.
    if (tag == null) {
      return 0;
    }
    // Keys must match the tag strings compared in getDataBinder character for character, including the _0
    // suffix.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids unboxing a null Integer, which would throw NullPointerException for an
    // unknown tag. Unknown tags give 0, the same value the lookup in getDataBinder treats as unmapped.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new base-adapters mapper is created on every call. Nothing here caches it or the list, and
    // the caller receives a mutable ArrayList.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The names of this module's binding variables are not kept, so every id is left to the other
   * mappers; the merged mapper takes the first name any of them knows.
   */
  @Override
  public final String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * This runs in the reverse direction of INTERNAL_LAYOUT_ID_LOOKUP, from tag string to resource
   * id. Its 32 keys must stay in step with the 32 cases in getDataBinder.
   */
  public static final class InnerLayoutIdLookup {
    /**
     * HashMap(32) rounds the table up to 32 buckets with a resize threshold of 24 at the default
     * 0.75 load factor. The 32 puts below therefore cause one resize, to 64 buckets.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

    static {
      // Java runs this block once, when InnerLayoutIdLookup is first initialized, which here
      // happens on the first getLayoutId call with a non-null tag. Each key is "layout/" plus the
      // layout name plus "_0", and a repeated key would keep only the last value.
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
      // Worked path: getLayoutId("layout/progress_bar_0") returns the progress_bar layout id. The
      // outer lookup turns that into 21, and getDataBinder then builds a ProgressCardBinding when
      // the root tag is the same string.
      sKeys.put("layout/progress_bar_0", R.layout.progress_bar);
      sKeys.put("layout/shop_disclaimer_0", R.layout.shop_disclaimer);
      sKeys.put("layout/shop_item_details_fragment_0", R.layout.shop_item_details_fragment);
      sKeys.put("layout/view_default_resource_state_0", R.layout.view_default_resource_state);
      sKeys.put("layout/view_default_resource_state_empty_0", R.layout.view_default_resource_state_empty);
      sKeys.put("layout/view_default_resource_state_error_0", R.layout.view_default_resource_state_error);
      sKeys.put("layout/view_friend_referral_empty_state_0", R.layout.view_friend_referral_empty_state);
      sKeys.put("layout/view_resource_state_loading_0", R.layout.view_resource_state_loading);
      sKeys.put("layout/view_transactions_empty_state_0", R.layout.view_transactions_empty_state);
      // A key misspelled here would make getLayoutId return 0 for that layout, while
      // getDataBinder, which checks its own literal, would still accept the correct tag.
      sKeys.put("layout/dialog_error_action_layout_0", R.layout.dialog_error_action_layout);
      sKeys.put("layout/dialog_error_empty_layout_0", R.layout.dialog_error_empty_layout);
      sKeys.put("layout/dialog_state_base_0", R.layout.dialog_state_base);
    }
  }
}
