package parcel;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of {@link ParcelStream}: the shape of androidx's VersionedParcel, with only the members
 * ParcelStream uses. Fields are opened with beginField, closed with endField and found again with
 * skipToField; createChild gives a stream for a nested record.
 */
public abstract class ParcelBase {
    protected final ArrayMap<String, Method> readMethods;
    protected final ArrayMap<String, Method> writeMethods;
    protected final ArrayMap<String, Class> classCache;

    public ParcelBase(ArrayMap<String, Method> readMethods,
                      ArrayMap<String, Method> writeMethods,
                      ArrayMap<String, Class> classCache) {
        this.readMethods = readMethods;
        this.writeMethods = writeMethods;
        this.classCache = classCache;
    }

    public abstract void beginField(int id);

    public abstract void endField();

    public abstract ParcelBase createChild();

    public abstract boolean skipToField(int id);

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    public abstract void writeBoolean(boolean value);

    public abstract void writeByteArray(byte[] value);

    public abstract void writeCharSequence(CharSequence value);

    public abstract void writeInt(int value);

    public abstract void writeParcelable(Parcelable value);

    public abstract void writeString(String value);
}
