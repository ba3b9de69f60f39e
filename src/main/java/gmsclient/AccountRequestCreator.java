/*
 * Reads tagged fields from a parcel into an AccountRequest, leaving absent fields at 0 or null.
 */
package gmsclient;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountRequestCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel parcel) {
        int fin = SafeParcelReader.o(parcel);
        int nb1 = 0;
        GoogleSignInAccount googleSignInAccount = null;
        Account account = null;
        int nb2 = 0;
        while (parcel.dataPosition() < fin) {

            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header as the field id.
            switch ((char) header) {
                case 1:
                    // Id 1 fills nb2, which becomes versionCode, the first constructor argument.
                    nb2 = SafeParcelReader.k(parcel, header);
                    break;
                case 2:
                    account = (Account) SafeParcelReader.c(parcel, header, Account.CREATOR);
                    break;
                case 3:
                    // Id 3 fills nb1, which becomes sessionId, the third constructor argument.
                    nb1 = SafeParcelReader.k(parcel, header);
                    break;
                case 4:
                    googleSignInAccount = (GoogleSignInAccount) SafeParcelReader.c(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    // Any other id is handed to SafeParcelReader.n instead of being stored.
                    SafeParcelReader.n(parcel, header);
            }
        }

        SafeParcelReader.h(parcel, fin);
        return new AccountRequest(nb2, account, nb1, googleSignInAccount);
    }

    public final Object[] newArray(final int n) {
        return new AccountRequest[n];
    }
}
