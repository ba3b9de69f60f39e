package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import d0.b_2;
import d0.d_2;

import dialog.StyleSheet;

import app.api2.Localizer;

/**
 * Abstract card with a title, label, icon and two buttons, plus six bound values for the texts,
 * hint, unit, presenter and view model.
 */
public abstract class ActionCardBinding extends d_2 {


    public static final int DEFAULT_INDEX = 0;
    public CharSequence boundSubtitle;
    public CharSequence boundTitle;
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final CommonText label;
    @NonNull
    public final AppCompatImageView meterIcon;
    @NonNull
    public final CommonButton primaryButton;
    @NonNull
    public final CommonButton secondaryButton;
    @NonNull
    public final CommonText title;
    public String boundHint;
    public String boundUnit;
    public Localizer boundPresenter;
    public StyleSheet boundViewModel;

    /**
     * Only the six views are set here; the six bound fields stay null after construction.
     */
    public ActionCardBinding(b_2 component,
                             View root,
                             MaterialCardView card,
                             CommonText title,
                             AppCompatImageView meterIcon,
                             CommonText label,
                             CommonButton primaryButton,
                             CommonButton secondaryButton
    ) {
        // Passes 0 directly, the same value as DEFAULT_INDEX.
        super(component, root, 0);
        this.card = card;
        this.title = title;
        this.meterIcon = meterIcon;
        this.label = label;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    /**
     * None of the six setters is implemented here; each subclass must supply all of them.
     */
    public abstract void setSubtitle(CharSequence sourceSubtitle);

    public abstract void setTitle(CharSequence sourceTitle);

    public abstract void setHint(String sourceHint);

    public abstract void setUnit(String sourceUnit);

    public abstract void setPresenter(Localizer sourcePresenter);

    public abstract void setViewModel(StyleSheet sourceViewModel);
}
