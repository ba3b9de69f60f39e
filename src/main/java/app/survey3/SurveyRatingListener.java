/*
 * Reports rating bar changes to the survey view model as a progress fraction: rating divided by
 * the bar's star count, so 3 of 5 stars posts about 0.6. It updates on every change, whether or
 * not fromUser is set.
 */
package app.survey3;

import android.widget.RatingBar;

import com.taldatix.measurementapp.feedback.SurveyFeedbackFragment;

public final class SurveyRatingListener implements RatingBar.OnRatingBarChangeListener {
    public final SurveyFeedbackFragment fragment;

    public SurveyRatingListener(final SurveyFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
        this.fragment.getSurveyViewModel().getProgressPercent().setValue((double) (rating / ratingBar.getNumStars()));
    }
}
