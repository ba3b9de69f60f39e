package app.callbacks;

import android.view.View;

import androidx.navigation.NavDestination;

import com.taldatix.measurementapp.settings.SettingsDetailsContainerFragment;

public final class ContainerClickListener implements View.OnClickListener {
    public final SettingsDetailsContainerFragment container;

    public ContainerClickListener(SettingsDetailsContainerFragment container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        SettingsDetailsContainerFragment container = this.container;
        // The current destination is null until a graph is set, and then the click navigates up.
        NavDestination currentDestination = container.getNavController().getCurrentDestination();
        // At the start destination of the graph the delegate takes over, otherwise go up one level.
        if (currentDestination != null && currentDestination.getId() == container.getNavController().getGraph().getStartDestinationId()) {
            // The delegate must be a SettingsDetailsView, or this cast throws ClassCastException.
            SettingsDetailsView delegate = (SettingsDetailsView) container.getDelegate();
            delegate.bindFragment(container);

        } else {
            container.getNavController().navigateUp();
        }
    }
}
