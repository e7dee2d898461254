package app.gms;

import android.os.Parcel;
import android.os.Parcelable;

public final class DataCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        // Fields are read until end; missing ids keep 0, unknown ids are skipped, and a repeated
        // id keeps its last value.
        int end = j3.b_2.p(parcel);
        long firstLong = 0L;
        long secondLong = 0L;
        int thirdInt = 0;
        int secondInt = 0;
        int firstInt = 0;

        while(parcel.dataPosition() < end) {
            // For example, header 0x00050003 carries field id 3.
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (header & '\uffff') {
                case 1:
                    firstInt = j3.b_2.k(parcel, header);
                    break;
                case 2:
                    secondInt = j3.b_2.k(parcel, header);
                    break;
                case 3:
                    thirdInt = j3.b_2.k(parcel, header);
                    break;
                case 4:
                    firstLong = j3.b_2.l(parcel, header);
                    break;
                case 5:
                    secondLong = j3.b_2.l(parcel, header);
                    break;
                default:
                    j3.b_2.o(parcel, header);
            }
        }

        j3.b_2.g(parcel, end);
        // Constructor order is ids 1, 2, 3 then 4, 5.
        return new i3.d0_2(firstInt, secondInt, thirdInt, firstLong, secondLong);
    }

    public final Object[] newArray(int size) {
        return new i3.d0_2[size];
    }
}
