/*
 * Produces a value on demand for one of ten cases, picked by kind and worked out from the object
 * in target. Some cases compute a result, such as the visible profile sections or the survey view
 * model matching the fragment's arguments; others only cast target back or wrap it in a message,
 * and kind 8 runs target as a callback. The work is redone on each invoke, so a repeated call
 * returns a fresh list or string.
 */
package app.profile;

import com.appsflyer.deeplink.DeepLink;
import com.taldatix.measurementapp.gashapon.GashaponFragment;
import com.taldatix.measurementapp.settings.ModifyEmailFragment;
import com.taldatix.measurementkit.model.gamification.SurveyPlatformType;
import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason;
import com.taldatix.measurementkit.model.user.QualificationGroup;

import java.util.ArrayList;
import java.util.Iterator;

import app.gashapon.GashaponArgs;
import app.params.ParameterFactory;
import app.survey.NativeSurveyViewModel;
import app.survey.WebSurveyViewModel;
import app.text.StringBuilderUtil;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LazyResult implements Function0 {
    public final int kind;
    public final Object target;

    public LazyResult(int i, Object target) {
        super();
        this.kind = i;
        this.target = target;
    }

    @Override
    public final Object invoke() {
            switch (this.kind) {
                case 0:
                    Iterable sections = ((ProfileModel) target).sections;
                    // A new list is built on each call, keeping the sections in their original
                    // order.
                    ArrayList visibleSections = new ArrayList();
                    Iterator iterator = sections.iterator();
                    Object element;
                    while (iterator.hasNext()) {
                        element = iterator.next();
                        ProfileSection section = (ProfileSection) element;
                        QualificationGroup qualificationGroup = section.group;
                        // A section without a group counts as hidden; for example, sections whose
                        // groups are visible, null and hidden give a list holding only the first
                        // section.
                        boolean visibleInProfile = qualificationGroup != null ? qualificationGroup.getVisibleInProfile() : false;
                        if (visibleInProfile) {
                            visibleSections.add(element);
                        }
                    }
                    return visibleSections;
                case 1:
                    // The unused property-table read initializes the fragment class.
                    final O8.l_2<Object>[] delegatedProperties = ModifyEmailFragment.delegatedProperties;
                    return ParameterFactory.create(((ModifyEmailFragment) target).U(), ((ModifyEmailFragment) target).u());
                case 2:
                    // Kinds 2 and 5 return target itself, only cast, so a target of another type
                    // throws ClassCastException here.
                    return (io.ktor.utils.io.d_2) target;
                case 3:
                    // Kinds 3, 4 and 6 build a message from target's string form; a null target is
                    // written as null.
                    return "Received an incompatible deep link: " + (DeepLink) target;
                case 4:
                    return "Could not initialize preferences: " + (Exception) target;
                case 5:
                    return (x0.o_2) target;
                case 6:
                    return "Pausing measurement because of reason: " + ((MeasurementPausedReason) target);
                case 7:
                    GashaponFragment fragment = (GashaponFragment) target;
                    SurveyPlatformType type = ((GashaponArgs) fragment.args.getValue()).getSurveyType();
                    // A null survey type makes this switch throw NullPointerException before any
                    // branch is chosen.
                    switch (type) {
                        case Native:
                            return (NativeSurveyViewModel) fragment.nativeSurveyViewModel.getValue();
                        case Web:
                            return (WebSurveyViewModel) fragment.webSurveyViewModel.getValue();
                        case Unsupported:
                            throw new IllegalStateException("Unsupported survey type!");
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                case 8:
                    ((Function0) target).invoke();
                    return Unit.INSTANCE;
                default:
                    return StringBuilderUtil.concat(new StringBuilder(), (String) target , ": cached data was valid");
            }
    }
}
