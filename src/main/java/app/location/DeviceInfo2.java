package app.location;

import android.os.Build;

public final class DeviceInfo2 {
    static final public String deviceName;
    static {
        String strModel = Build.MODEL;
        String strMan = Build.MANUFACTURER;
        // Avoids repeating the manufacturer when the model name already starts with it.
        if (strModel.startsWith(strMan)) {
            deviceName = strModel;
        } else {
            deviceName = strMan + " " + strModel;
        }
    }

}
