/*
 * Parcelable creator that rebuilds a MethodInvocation from a safe-parcel payload. It reads a
 * tagged field header, dispatches on the field id until the payload end reported by the object
 * header is reached, then checks that the cursor landed exactly on that end. Fields absent from
 * the parcel keep their zero defaults.
 */
package app.gms;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the absolute parcel position where this object's fields
        // end, and the loop below stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long startTimeMillis = 0L;
        long endTimeMillis = 0L;
        int connectionResultStatusCode = 0;
        int resultStatusCode = 0;
        int methodKey = 0;

        // Fields may arrive in any order and any may be missing. For example, a parcel holding
        // only ids 1 and 4 yields a method key and start time, with the three other values left at
        // 0.
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (header & 0xffff) {
                case 1:
                    methodKey = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    resultStatusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    connectionResultStatusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    startTimeMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    endTimeMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                // Unknown ids are skipped by their encoded size, so extra fields do not derail
                // parsing of the known ones.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Fails if reading stopped anywhere other than the declared end, which catches a malformed
        // or truncated payload.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The last three constructor arguments are always null, null and 0; the parcel never
        // supplies them.
        return new MethodInvocation(methodKey, resultStatusCode, connectionResultStatusCode, startTimeMillis, endTimeMillis, null, null, 0);
    }

    /**
     * Returns an array of the concrete MethodInvocation type so that typed array reads work.
     */
    public final Object[] newArray(int size) {
        return new MethodInvocation[size];
    }
}
