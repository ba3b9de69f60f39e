/*
 * Parcelable request holding a version code, an Account, a session id and a sign-in account,
 * written under field ids 1 to 4 that AccountRequestCreator reads back by the same ids.
 */
package gmsclient;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

public final class AccountRequest extends ParcelableBase {
    public final int versionCode;
    public final Account account;
    public final int sessionId;
    public static final Parcelable.Creator<AccountRequest> CREATOR = new AccountRequestCreator();
    public final GoogleSignInAccount signInAccount;

    public AccountRequest(final int versionCode, final Account account, final int sessionId, final GoogleSignInAccount signInAccount) {
        this.versionCode = versionCode;
        this.account = account;
        this.sessionId = sessionId;
        this.signInAccount = signInAccount;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        // The value returned here must be passed to finishObjectHeader once all fields are
        // written.
        final int value = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Int fields get a header with their id and a declared size of 4 before the value.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        ParcelWriter.writeParcelable(parcel, 2, this.account, n);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.sessionId);
        ParcelWriter.writeParcelable(parcel, 4, this.signInAccount, n);
        ParcelWriter.finishObjectHeader(parcel, value);
    }
}
