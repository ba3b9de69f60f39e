package app.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

/**
 * The navigation directions as the generated Args classes implement them: {@link #a()} gives the
 * arguments bundle and {@link #b()} the action id, which NavController reads through
 * {@link NavDirections}.
 */
public interface L_2 extends NavDirections {

    @NonNull
    Bundle a();

    int b();

    @NonNull
    @Override
    default Bundle getArguments() {
        return a();
    }

    @Override
    default int getActionId() {
        return b();
    }
}
