package app.location;

import android.os.Parcelable;

/**
 * Subclasses must also implement Parcelable's writeToParcel and describeContents.
 */
public abstract class SessionInfo implements Parcelable {
    public abstract int getCode();

    public abstract String getName();

    public abstract boolean isEnabled();

}
