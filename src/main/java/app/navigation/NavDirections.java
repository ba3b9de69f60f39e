package app.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Navigation directions as the generated action classes write them: {@link #toBundle()} gives the
 * arguments that NavController reads through {@link androidx.navigation.NavDirections#getArguments()}.
 */
public interface NavDirections extends androidx.navigation.NavDirections {

    @NonNull
    Bundle toBundle();

    @NonNull
    @Override
    default Bundle getArguments() {
        return toBundle();
    }
}
