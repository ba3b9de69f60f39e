package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.DetailCardView;
import com.taldatix.measurementapp.lanralix.LanraLixDetailCardView;
import com.taldatix.measurementapp.lanralix.LanraLixZenreRixItemView;
import com.taldatix.measurementapp.lanralix.SpecialZenreRixStatusView;

import viewbinding.ViewBinding;

/**
 * Holds the 25 views of the media research detail screen. rootFrame is the root, and contentFrame
 * is a separate inner frame.
 */
public final class LanraLixDetailBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final LinearLayoutCompat actions;
    @NonNull
    public final AppCompatImageView badge;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final CommonText description;
    @NonNull
    public final DetailCardView detailCard;
    @NonNull
    public final AppCompatImageView footerIcon;
    @NonNull
    public final CommonText footerText;
    @NonNull
    public final CommonText footerTitle;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final DetailCardView infoCard;
    @NonNull
    public final AppCompatImageView logo;
    @NonNull
    public final LanraLixZenreRixItemView prizeItem1;
    @NonNull
    public final LanraLixZenreRixItemView prizeItem2;
    @NonNull
    public final LanraLixZenreRixItemView prizeItem3;
    @NonNull
    public final LanraLixZenreRixItemView prizeItem4;
    @NonNull
    public final LinearLayoutCompat prizeList;
    @NonNull
    public final SwipeRefreshLayout refresh;
    @NonNull
    public final LanraLixDetailCardView researchCard;
    @NonNull
    public final SpecialZenreRixStatusView statusView;
    @NonNull
    public final CommonText subtitle;
    @NonNull
    public final DetailCardView summaryCard;
    @NonNull
    public final AppCompatImageView thumbnail;
    @NonNull
    public final CommonText title;

    /**
     * All 25 views are passed by position, in an order unrelated to the field order. Types repeat:
     * three DetailCardView, five AppCompatImageView, five CommonText, four prize items, and two
     * each of FrameLayout and LinearLayoutCompat. A misordered call therefore compiles and
     * silently binds the wrong view.
     */
    public LanraLixDetailBinding(@NonNull FrameLayout rootFrame,
                                      @NonNull FrameLayout contentFrame,
                                      @NonNull DetailCardView infoCard,
                                      @NonNull LanraLixDetailCardView researchCard,
                                      @NonNull AppCompatImageView icon,
                                      @NonNull SpecialZenreRixStatusView statusView,
                                      @NonNull CommonText description,
                                      @NonNull AppCompatImageView badge,
                                      @NonNull CommonText title,
                                      @NonNull ConstraintLayout container,
                                      @NonNull LinearLayoutCompat prizeList,
                                      @NonNull AppCompatImageView logo,
                                      @NonNull CommonText subtitle,
                                      @NonNull DetailCardView summaryCard,
                                      @NonNull DetailCardView detailCard,
                                      @NonNull SwipeRefreshLayout refresh,
                                      @NonNull AppCompatImageView thumbnail,
                                      @NonNull LanraLixZenreRixItemView prizeItem1,
                                      @NonNull LanraLixZenreRixItemView prizeItem2,
                                      @NonNull LanraLixZenreRixItemView prizeItem3,
                                      @NonNull LanraLixZenreRixItemView prizeItem4,
                                      @NonNull LinearLayoutCompat actions,
                                      @NonNull CommonText footerTitle,
                                      @NonNull AppCompatImageView footerIcon,
                                      @NonNull CommonText footerText) {
        // Each field is assigned exactly once here, and all are declared non-null.
        this.rootFrame = rootFrame;
        this.contentFrame = contentFrame;
        this.infoCard = infoCard;
        this.researchCard = researchCard;
        this.icon = icon;
        this.statusView = statusView;
        this.description = description;
        this.badge = badge;
        this.title = title;
        this.container = container;
        this.prizeList = prizeList;
        this.logo = logo;
        this.subtitle = subtitle;
        this.summaryCard = summaryCard;
        this.detailCard = detailCard;
        this.refresh = refresh;
        this.thumbnail = thumbnail;
        // The prize draw items are four fixed fields, not a collection, so this binding exposes
        // exactly four slots. prizeList is a separate view.
        this.prizeItem1 = prizeItem1;
        this.prizeItem2 = prizeItem2;
        this.prizeItem3 = prizeItem3;
        this.prizeItem4 = prizeItem4;
        this.actions = actions;
        this.footerTitle = footerTitle;
        this.footerIcon = footerIcon;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootFrame;
    }
}
