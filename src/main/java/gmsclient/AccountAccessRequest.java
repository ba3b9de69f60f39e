/*
 * Parcelable request carrying a version code, an account-accessor binder, a ConnectionResult and
 * two flags. writeToParcel stores them under field ids 1 to 5, and AccountAccessRequestCreator
 * reads them back by the same ids, so the two must change together. Equality requires equal
 * connection results and then compares the accessors after resolving each binder to a
 * ConsentStatus.
 */
package gmsclient;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import compat.ConnectionResult;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

public final class AccountAccessRequest extends ParcelableBase {
    public static final Parcelable.Creator<AccountAccessRequest> CREATOR = new AccountAccessRequestCreator();
    public final int versionCode;
    public final IBinder accountAccessor;
    public final ConnectionResult connectionResult;
    public final boolean persistent;
    public final boolean connected;

    public AccountAccessRequest(final int versionCode, final IBinder accountAccessor, final ConnectionResult connectionResult, final boolean persistent, final boolean connected) {
        this.versionCode = versionCode;
        this.accountAccessor = accountAccessor;
        this.connectionResult = connectionResult;
        this.persistent = persistent;
        this.connected = connected;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (!(o instanceof AccountAccessRequest)) {
            return false;
        } else {
            final AccountAccessRequest accountAccessRequest = (AccountAccessRequest) o;
            // Requires this.connectionResult to be non-null; unequal results end the comparison
            // with false.
            if (this.connectionResult.equals(accountAccessRequest.connectionResult)) {
                // Both binders are resolved to accessors (local or proxied) before comparing.
                ConsentStatus other = null;
                ConsentStatus own;
                IBinder ownBinder = this.accountAccessor;
                if (ownBinder == null) {
                    own = null;
                } else {
                    // queryLocalInterface yields the in-process object for this descriptor, or
                    // null otherwise; anything that is not a ConsentStatus is wrapped in an
                    // AccountAccessorProxy over the binder.
                    IInterface local = ownBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                    own = local instanceof ConsentStatus ? (ConsentStatus) local
                            : new AccountAccessorProxy(ownBinder, "com.google.android.gms.common.internal.IAccountAccessor");
                }
                IBinder otherBinder = accountAccessRequest.accountAccessor;
                if (otherBinder != null) {
                    IInterface local = otherBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                    other = local instanceof ConsentStatus ? (ConsentStatus) local
                            : new AccountAccessorProxy(otherBinder, "com.google.android.gms.common.internal.IAccountAccessor");
                }
                // A null binder on either side resolves to null before
                // GuessCountryCodePlugin.equal is called.
                return GuessCountryCodePlugin.equal(own, other);
            }
            return false;
        }
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        // The value returned here must be passed to finishObjectHeader after the last field.
        final int value = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Each int or boolean field gets a header with its id and a declared size of 4 before the
        // raw int.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        ParcelWriter.writeBinder(parcel, 2, this.accountAccessor);
        ParcelWriter.writeParcelable(parcel, 3, this.connectionResult, n);
        ParcelWriter.writeHeader(parcel, 4, 4);
        // Booleans are written as ints, 1 for true and 0 for false.
        parcel.writeInt(this.persistent ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.connected ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, value);
    }
}
