package app.location;

import app.error.InstallRefStore;

public final class ResetStateAction implements InstallRefStore {
    @Override // app.error.InstallRefStore
    public final void invoke() {
        // Clears both static fields of BlueDotService, the started flag first.
        BlueDotService.started = false;
        BlueDotService.instance = null;
    }
}
