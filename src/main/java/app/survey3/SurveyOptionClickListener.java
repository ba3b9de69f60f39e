package app.survey3;

import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.MutableLiveData;

import com.taldatix.measurementapp.feedback.SurveyFeedbackFragment;

import java.util.List;

public final class SurveyOptionClickListener implements AdapterView.OnItemClickListener {
    public final SurveyFeedbackFragment fragment;
    public final List items;

    public SurveyOptionClickListener(final SurveyFeedbackFragment fragment, final List items) {
        this.fragment = fragment;
        this.items = items;
    }

    /**
     * Publishes the tapped item as the selected category; position must index this same items list
     * the adapter shows.
     */
    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        ((MutableLiveData) this.fragment.getSurveyViewModel().getSelectedCategory()).setValue(this.items.get(position));
    }
}
