/*
 * Inflates or wraps the fragment_media_research layout and exposes twenty-three views below its
 * FrameLayout root as final fields. Both inflate overloads hand the inflated root to bind, which
 * searches for the ids one by one in a fixed order and constructs the binding only once every view
 * is found. The first id that is missing ends the search and is named by resource name in a
 * NullPointerException, so the layout must keep all twenty-three ids, each on a view of the
 * matching field's class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.DetailCardView;
import com.taldatix.measurementapp.lanralix.LanraLixDetailCardView;
import com.taldatix.measurementapp.lanralix.LanraLixZenreRixItemView;
import com.taldatix.measurementapp.lanralix.SpecialZenreRixStatusView;

/**
 * Holds the views of the media research screen: the measurement and accelerator cards, the
 * monthly and weekly prize draws and the playbook card, under a swipe refresh inside the root
 * frame.
 */
public final class LanraLixDetailBinding implements ViewBinding {
    /**
     * Private and typed FrameLayout; getRoot returns it, while swipeRefresh is a separate view
     * found below it.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found by id below the root, so code that needs the refresh layout uses this field rather
     * than getRoot.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * The only LanraLixDetailCardView field; bind casts the view with id card_lanra_lix to this
     * class, so a view of another class under that id throws ClassCastException.
     */
    @NonNull
    public final LanraLixDetailCardView cardLanraLix;

    /**
     * One of three DetailCardView fields, with zenreRixLastWinners and playbookDetailCardView;
     * they share a type, so only their ids keep them apart.
     */
    @NonNull
    public final DetailCardView cardPointsAccelerator;

    /**
     * A LinearLayout, one of three in this binding alongside weeklyZenreRixItemsContainer and
     * noWeeklyZenreRixContainer.
     */
    @NonNull
    public final LinearLayout monthlyZenreRixTitleContainer;

    @NonNull
    public final CommonText monthlyZenreRixTitle;

    @NonNull
    public final AppCompatImageView monthlyZenreRixHelp;

    @NonNull
    public final AppCompatImageView monthlyZenreRixTimeoutImage;

    @NonNull
    public final CommonText monthlyZenreRixTimeoutText;

    /**
     * The monthly item is a SpecialZenreRixStatusView, unlike the four weekly items below, which
     * are LanraLixZenreRixItemView.
     */
    @NonNull
    public final SpecialZenreRixStatusView monthlyZenreRixItem;

    @NonNull
    public final CommonText weeklyZenreRixTitle;

    @NonNull
    public final AppCompatImageView weeklyZenreRixHelp;

    @NonNull
    public final AppCompatImageView weeklyZenreRixTimeoutImage;

    @NonNull
    public final CommonText weeklyZenreRixTimeoutText;

    @NonNull
    public final LinearLayout weeklyZenreRixItemsContainer;

    /**
     * The four weekly items share one class and differ only by id, so swapping two of their ids in
     * the layout would still bind without error.
     */
    @NonNull
    public final LanraLixZenreRixItemView weeklyZenreRixEntryItem;

    @NonNull
    public final LanraLixZenreRixItemView weeklyZenreRixBronzeItem;

    @NonNull
    public final LanraLixZenreRixItemView weeklyZenreRixSilverItem;

    @NonNull
    public final LanraLixZenreRixItemView weeklyZenreRixGoldItem;

    @NonNull
    public final LinearLayout noWeeklyZenreRixContainer;

    /**
     * glPlaceholderImg and tvNoZenreRixDataText keep their prefixed names as fields; bind finds
     * them by the ids gl_placeholder_img and tv_no_zenre_rix_data_text.
     */
    @NonNull
    public final AppCompatImageView glPlaceholderImg;

    @NonNull
    public final CommonText tvNoZenreRixDataText;

    @NonNull
    public final DetailCardView zenreRixLastWinners;

    @NonNull
    public final DetailCardView playbookDetailCardView;

    /**
     * Private, so instances come only from bind after every lookup has returned non-null; the
     * order of the twenty-four parameters, root first, matches the order of the fields.
     */
    private LanraLixDetailBinding(
            @NonNull FrameLayout rootView,
            @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull LanraLixDetailCardView cardLanraLix,
            @NonNull DetailCardView cardPointsAccelerator,
            @NonNull LinearLayout monthlyZenreRixTitleContainer,
            @NonNull CommonText monthlyZenreRixTitle,
            @NonNull AppCompatImageView monthlyZenreRixHelp,
            @NonNull AppCompatImageView monthlyZenreRixTimeoutImage,
            @NonNull CommonText monthlyZenreRixTimeoutText,
            @NonNull SpecialZenreRixStatusView monthlyZenreRixItem,
            @NonNull CommonText weeklyZenreRixTitle,
            @NonNull AppCompatImageView weeklyZenreRixHelp,
            @NonNull AppCompatImageView weeklyZenreRixTimeoutImage,
            @NonNull CommonText weeklyZenreRixTimeoutText,
            @NonNull LinearLayout weeklyZenreRixItemsContainer,
            @NonNull LanraLixZenreRixItemView weeklyZenreRixEntryItem,
            @NonNull LanraLixZenreRixItemView weeklyZenreRixBronzeItem,
            @NonNull LanraLixZenreRixItemView weeklyZenreRixSilverItem,
            @NonNull LanraLixZenreRixItemView weeklyZenreRixGoldItem,
            @NonNull LinearLayout noWeeklyZenreRixContainer,
            @NonNull AppCompatImageView glPlaceholderImg,
            @NonNull CommonText tvNoZenreRixDataText,
            @NonNull DetailCardView zenreRixLastWinners,
            @NonNull DetailCardView playbookDetailCardView) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.cardLanraLix = cardLanraLix;
        this.cardPointsAccelerator = cardPointsAccelerator;
        this.monthlyZenreRixTitleContainer = monthlyZenreRixTitleContainer;
        this.monthlyZenreRixTitle = monthlyZenreRixTitle;
        this.monthlyZenreRixHelp = monthlyZenreRixHelp;
        this.monthlyZenreRixTimeoutImage = monthlyZenreRixTimeoutImage;
        this.monthlyZenreRixTimeoutText = monthlyZenreRixTimeoutText;
        this.monthlyZenreRixItem = monthlyZenreRixItem;
        this.weeklyZenreRixTitle = weeklyZenreRixTitle;
        this.weeklyZenreRixHelp = weeklyZenreRixHelp;
        this.weeklyZenreRixTimeoutImage = weeklyZenreRixTimeoutImage;
        this.weeklyZenreRixTimeoutText = weeklyZenreRixTimeoutText;
        this.weeklyZenreRixItemsContainer = weeklyZenreRixItemsContainer;
        this.weeklyZenreRixEntryItem = weeklyZenreRixEntryItem;
        this.weeklyZenreRixBronzeItem = weeklyZenreRixBronzeItem;
        this.weeklyZenreRixSilverItem = weeklyZenreRixSilverItem;
        this.weeklyZenreRixGoldItem = weeklyZenreRixGoldItem;
        this.noWeeklyZenreRixContainer = noWeeklyZenreRixContainer;
        this.glPlaceholderImg = glPlaceholderImg;
        this.tvNoZenreRixDataText = tvNoZenreRixDataText;
        this.zenreRixLastWinners = zenreRixLastWinners;
        this.playbookDetailCardView = playbookDetailCardView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LanraLixDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with a null parent, so the root's own layout params are not resolved
        // against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LanraLixDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout root itself, which bind expects;
        // attaching is done by hand below, and a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_media_research, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LanraLixDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before searching, so a break out of this block leaves id holding
        // the first missing view, and the throw below turns that into the message.
        missingId: {
            id = R.id.swipe_refresh;
            // Assigning to a typed local makes the cast happen here, so a view with this id but
            // another class throws ClassCastException instead of taking the missing-id path; the
            // same holds for every lookup below.
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.card_lanra_lix;
            LanraLixDetailCardView cardLanraLix = ViewBindings.findChildViewById(rootView, id);
            if (cardLanraLix == null) {
                break missingId;
            }

            id = R.id.card_points_accelerator;
            DetailCardView cardPointsAccelerator = ViewBindings.findChildViewById(rootView, id);
            if (cardPointsAccelerator == null) {
                break missingId;
            }

            // Container and title are separate lookups, so the layout must carry both ids.
            id = R.id.monthly_zenre_rix_title_container;
            LinearLayout monthlyZenreRixTitleContainer = ViewBindings.findChildViewById(rootView, id);
            if (monthlyZenreRixTitleContainer == null) {
                break missingId;
            }

            id = R.id.monthly_zenre_rix_title;
            CommonText monthlyZenreRixTitle = ViewBindings.findChildViewById(rootView, id);
            if (monthlyZenreRixTitle == null) {
                break missingId;
            }

            id = R.id.monthly_zenre_rix_help;
            AppCompatImageView monthlyZenreRixHelp = ViewBindings.findChildViewById(rootView, id);
            if (monthlyZenreRixHelp == null) {
                break missingId;
            }

            id = R.id.monthly_zenre_rix_timeout_image;
            AppCompatImageView monthlyZenreRixTimeoutImage = ViewBindings.findChildViewById(rootView, id);
            if (monthlyZenreRixTimeoutImage == null) {
                break missingId;
            }

            id = R.id.monthly_zenre_rix_timeout_text;
            CommonText monthlyZenreRixTimeoutText = ViewBindings.findChildViewById(rootView, id);
            if (monthlyZenreRixTimeoutText == null) {
                break missingId;
            }

            id = R.id.monthly_zenre_rix_item;
            SpecialZenreRixStatusView monthlyZenreRixItem = ViewBindings.findChildViewById(rootView, id);
            if (monthlyZenreRixItem == null) {
                break missingId;
            }

            id = R.id.weekly_zenre_rix_title;
            CommonText weeklyZenreRixTitle = ViewBindings.findChildViewById(rootView, id);
            if (weeklyZenreRixTitle == null) {
                break missingId;
            }

            id = R.id.weekly_zenre_rix_help;
            AppCompatImageView weeklyZenreRixHelp = ViewBindings.findChildViewById(rootView, id);
            if (weeklyZenreRixHelp == null) {
                break missingId;
            }

            id = R.id.weekly_zenre_rix_timeout_image;
            AppCompatImageView weeklyZenreRixTimeoutImage = ViewBindings.findChildViewById(rootView, id);
            if (weeklyZenreRixTimeoutImage == null) {
                break missingId;
            }

            id = R.id.weekly_zenre_rix_timeout_text;
            CommonText weeklyZenreRixTimeoutText = ViewBindings.findChildViewById(rootView, id);
            if (weeklyZenreRixTimeoutText == null) {
                break missingId;
            }

            // The weekly items container is searched before the four items; if it is missing, the
            // items are never searched and the message names the container.
            id = R.id.weekly_zenre_rix_items_container;
            LinearLayout weeklyZenreRixItemsContainer = ViewBindings.findChildViewById(rootView, id);
            if (weeklyZenreRixItemsContainer == null) {
                break missingId;
            }

            // Entry, bronze, silver and gold are searched in that order, so with, for example, the
            // silver id absent, the message names silver and gold is never searched.
            id = R.id.weekly_zenre_rix_entry_item;
            LanraLixZenreRixItemView weeklyZenreRixEntryItem = ViewBindings.findChildViewById(rootView, id);
            if (weeklyZenreRixEntryItem == null) {
                break missingId;
            }

            id = R.id.weekly_zenre_rix_bronze_item;
            LanraLixZenreRixItemView weeklyZenreRixBronzeItem = ViewBindings.findChildViewById(rootView, id);
            if (weeklyZenreRixBronzeItem == null) {
                break missingId;
            }

            id = R.id.weekly_zenre_rix_silver_item;
            LanraLixZenreRixItemView weeklyZenreRixSilverItem = ViewBindings.findChildViewById(rootView, id);
            if (weeklyZenreRixSilverItem == null) {
                break missingId;
            }

            id = R.id.weekly_zenre_rix_gold_item;
            LanraLixZenreRixItemView weeklyZenreRixGoldItem = ViewBindings.findChildViewById(rootView, id);
            if (weeklyZenreRixGoldItem == null) {
                break missingId;
            }

            // Visibility does not matter to the search, so gone views still satisfy it; the
            // no-weekly container and the placeholder image and text after it must exist in the
            // layout like every other id.
            id = R.id.no_weekly_zenre_rix_container;
            LinearLayout noWeeklyZenreRixContainer = ViewBindings.findChildViewById(rootView, id);
            if (noWeeklyZenreRixContainer == null) {
                break missingId;
            }

            id = R.id.gl_placeholder_img;
            AppCompatImageView glPlaceholderImg = ViewBindings.findChildViewById(rootView, id);
            if (glPlaceholderImg == null) {
                break missingId;
            }

            id = R.id.tv_no_zenre_rix_data_text;
            CommonText tvNoZenreRixDataText = ViewBindings.findChildViewById(rootView, id);
            if (tvNoZenreRixDataText == null) {
                break missingId;
            }

            id = R.id.zenre_rix_last_winners;
            DetailCardView zenreRixLastWinners = ViewBindings.findChildViewById(rootView, id);
            if (zenreRixLastWinners == null) {
                break missingId;
            }

            // The last lookup; only when it succeeds does control reach the return below.
            id = R.id.playbook_detail_card_view;
            DetailCardView playbookDetailCardView = ViewBindings.findChildViewById(rootView, id);
            if (playbookDetailCardView == null) {
                break missingId;
            }

            // The cast requires the root to be a FrameLayout; otherwise it throws
            // ClassCastException after all twenty-three lookups have succeeded.
            return new LanraLixDetailBinding((FrameLayout) rootView, swipeRefresh, cardLanraLix, cardPointsAccelerator, monthlyZenreRixTitleContainer, monthlyZenreRixTitle, monthlyZenreRixHelp, monthlyZenreRixTimeoutImage, monthlyZenreRixTimeoutText, monthlyZenreRixItem, weeklyZenreRixTitle, weeklyZenreRixHelp, weeklyZenreRixTimeoutImage, weeklyZenreRixTimeoutText, weeklyZenreRixItemsContainer, weeklyZenreRixEntryItem, weeklyZenreRixBronzeItem, weeklyZenreRixSilverItem, weeklyZenreRixGoldItem, noWeeklyZenreRixContainer, glPlaceholderImg, tvNoZenreRixDataText, zenreRixLastWinners, playbookDetailCardView);
        }
        // getResourceName gives the id's full package:type/entry name and throws
        // Resources.NotFoundException for an id it does not know.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
