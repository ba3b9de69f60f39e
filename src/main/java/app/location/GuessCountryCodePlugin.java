/*
 * An InstallRefStore action whose invoke only closes the SDK log writer.
 */
package app.location;

import app.error.InstallRefStore;

public final class GuessCountryCodePlugin implements InstallRefStore {

    @Override
    public final void invoke() {
        SdkLogger.closeLogWriter();
    }

}
