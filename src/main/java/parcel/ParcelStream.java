/*
 * Writes and reads tagged fields in an Android Parcel, where each field starts with an int size
 * and an int id. A writer calls beginField before each value. The next beginField, or a final
 * endField, goes back and fills in that field's size. A reader calls skipToField to walk the
 * headers from startOffset up to endOffset and stop at the requested id, which leaves the parcel
 * positioned at that field's value. createChild makes a nested stream over the same parcel that
 * shares the method and class caches.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import androidx.collection.ArrayMap;

/**
 * {@link ParcelBase} implementation backed by an Android {@link Parcel}. Each field is written as
 * its size, its id and then its value.
 */
public class ParcelStream extends ParcelBase {
    public final String prefix;

    public final Parcel parcel;
    public final int startOffset;
    public final int endOffset;

    /**
     * Id of the field whose size is still unwritten, or -1 before the first beginField.
     */
    public int pendingField;
    /**
     * Maps each started field id to the offset of its size int, so endField knows where to patch.
     */
    public final SparseIntArray positions = new SparseIntArray();

    /**
     * Read cursor: the offset of the next header to examine, and the id of the last header read,
     * which is -1 until one is read.
     */
    public int nextFieldOffset;
    public int nextFieldId;

    public ParcelStream(Parcel parcel) {
        // Covers the parcel from its current position to its data size, with an empty prefix and
        // new caches.
        this(parcel,
                parcel.dataPosition(),
                parcel.dataSize(),
                "",
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>());
    }

    /**
     * Initializes a parcel stream based on the passed parcel, providing range of record.
     * @param parcel parcel to manipulate
     * @param startOffset stream start offset for parcel
     * @param endOffset end offset for parcel
     */
    public ParcelStream(Parcel parcel,
                 int startOffset,
                 int endOffset,
                 String prefix,
                 ArrayMap<String, Method> readMethods,
                 ArrayMap<String, Method> writeMethods,
                 ArrayMap<String, Class> classCache) {
        super(readMethods, writeMethods, classCache);
        this.pendingField = -1;
        this.nextFieldId = -1;

        this.nextFieldOffset = 0;

        this.parcel = parcel;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.nextFieldOffset = this.startOffset;

        this.prefix = prefix;
    }

    @Override public void beginField(int id) {
        // Closes the previous field first, so writers only need one endField after the last value.
        endField();
        this.pendingField = id;
        this.positions.put(id, parcel.dataPosition());
        // Placeholder size, overwritten by endField once the value's length is known.
        parcel.writeInt(0);
        parcel.writeInt(id);
    }

    @Override public void endField() {
        if (pendingField >= 0) {
            final int pos = positions.get(pendingField);
            int currentPos = parcel.dataPosition();
            parcel.setDataPosition(pos);
            // The size is measured from the size int itself, so it includes the 8 header bytes. A
            // field started at 100 and closed at 112 gets 12, which covers the two header ints and
            // one int value.
            parcel.writeInt(currentPos - pos);
            parcel.setDataPosition(currentPos);
        }
    }

    @Override public ParcelBase createChild() {
        // The child starts at the current position. It ends where the field last reached by
        // skipToField ends, or at this stream's end if no header has been read yet.
        return new ParcelStream(parcel,
                parcel.dataPosition(),
                (nextFieldOffset == startOffset) ? endOffset : nextFieldOffset,
                prefix + "  ",
                readMethods,
                writeMethods,
                classCache);
    }

    @Override public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override public byte[] readByteArray() {
        int len = parcel.readInt();
        // -1 marks a null array, matching what writeByteArray writes for null.
        if (len < 0) return null;
        byte[] val = new byte[len];
        parcel.readByteArray(val);
        return val;
    }

    @Override public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override public boolean skipToField(int id) {
        while (nextFieldOffset < endOffset) {
            if (nextFieldId == id) return true;
            // The early exit assumes ids appear in ascending order of their decimal strings. While
            // at 9, a request for 10 returns false, because "9" sorts after "10".
            if (String.valueOf(nextFieldId).compareTo(String.valueOf(id)) > 0)
                return false;
            parcel.setDataPosition(nextFieldOffset);
            int itemSize = parcel.readInt();
            nextFieldId = parcel.readInt();
            // The size counts from the header start, so adding it lands on the next header. The
            // parcel itself stays just after the id, at this field's value.
            nextFieldOffset += itemSize;
        }
        // Reached when the matching header is the last one in range, since the loop ends before it
        // can recheck the id.
        return (nextFieldId == id);
    }

    @Override public int readInt() {
        return parcel.readInt();
    }

    @Override public <T extends Parcelable> T readParcelable() {
        return parcel.readParcelable(ParcelStream.class.getClassLoader());
    }

    @Override public String readString() {
        return parcel.readString();
    }

    @Override public void writeBoolean(boolean value) {
        parcel.writeInt((value) ? 1 : 0);
    }

    @Override public void writeByteArray(byte[] value) {
        if (value != null) {
            parcel.writeInt(value.length);
            parcel.writeByteArray(value);
        } else parcel.writeInt(-1);
    }

    @Override public void writeCharSequence(CharSequence value) {
        TextUtils.writeToParcel(value, parcel, 0);
    }
    @Override public void writeInt(int value) {
        parcel.writeInt(value);
    }
    @Override public void writeParcelable(Parcelable value) {
        parcel.writeParcelable(value, 0);
    }
    @Override public void writeString(String value) {
        parcel.writeString(value);
    }
}
