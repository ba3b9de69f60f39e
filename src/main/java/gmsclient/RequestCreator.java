package gmsclient;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        long l1 = 0L;
        long l2 = 0L;
        int i1 = 0;
        int statusCode = 0;
        String s1 = null;
        String s2 = null;
        int i2 = 0;
        int i4 = 0;
        int i3 = -1;
        int parcelSize = SafeParcelReader.o(parcel);
        while (parcel.dataPosition() < parcelSize) {
            int header = parcel.readInt();
            // The field id is held in the low 16 bits of the header.
            switch ((char) header) {
                case '\u0001':
                    i1 = SafeParcelReader.k(parcel, header);
                    break;
                case '\u0002':
                    statusCode = SafeParcelReader.k(parcel, header);
                    break;
                case '\u0003':
                    i2 = SafeParcelReader.k(parcel, header);
                    break;
                case '\u0004':
                    l1 = SafeParcelReader.l(parcel, header);
                    break;
                case '\u0005':
                    l2 = SafeParcelReader.l(parcel, header);
                    break;
                case '\u0006':
                    s1 = SafeParcelReader.d(parcel, header);
                    break;
                case '\u0007':
                    s2 = SafeParcelReader.d(parcel, header);
                    break;
                case '\b':
                    i4 = SafeParcelReader.k(parcel, header);
                    break;
                case '\t':
                    i3 = SafeParcelReader.k(parcel, header);
                    break;
                default:
                    SafeParcelReader.n(parcel, header);
                    break;
            }
        }
        SafeParcelReader.h(parcel, parcelSize);
        return new PathStreams(i1, statusCode, i2, l1, l2, s1, s2, i4, i3);
    }

    public final Object[] newArray(int n) {
        return new PathStreams[n];
    }
}
