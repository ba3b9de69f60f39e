/*
 * Rebuilds an AccountAccessRequest from a parcel by reading tagged fields until the end position
 * and mapping ids 1 to 5 to the constructor arguments that writeToParcel wrote.
 */
package gmsclient;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import compat.ConnectionResult;

public final class AccountAccessRequestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel source) {
        int validate = SafeParcelReader.o(source);
        // Fields absent from the parcel keep these defaults: false, 0 and null.
        boolean persistent = false;
        boolean connected = false;
        int versionCode = 0;
        IBinder accessor = null;
        ConnectionResult connectionResult = null;

        while(source.dataPosition() < validate) {
            int header = source.readInt();
            // Masking keeps the low 16 bits as the field id, so a header of 0x00020003 selects
            // case 3.
            switch(header & '\uffff') {
                case 1:
                    versionCode = SafeParcelReader.k(source, header);
                    break;
                case 2:
                    accessor = SafeParcelReader.j(source, header);
                    break;
                case 3:
                    connectionResult = (ConnectionResult)SafeParcelReader.c(source, header, ConnectionResult.CREATOR);
                    break;
                case 4:
                    persistent = SafeParcelReader.i(source, header);
                    break;
                case 5:
                    connected = SafeParcelReader.i(source, header);
                    break;
                default:
                    // Any other id is handed to SafeParcelReader.n instead of being stored.
                    SafeParcelReader.n(source, header);
            }

        }

        SafeParcelReader.h(source, validate);
        return new AccountAccessRequest(versionCode, accessor, connectionResult, persistent, connected);
    }

    public final Object[] newArray(final int n) {
        // Array factory for Parcelable.Creator; entries start null.
        return new AccountAccessRequest[n];
    }
}
