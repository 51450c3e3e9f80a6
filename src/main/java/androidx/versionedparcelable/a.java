/*
 * Reads and writes versioned fields over an android.os.Parcel, where each field is framed by a
 * header of two ints: the field's total byte size and its id. Writing opens a field with b(int),
 * which first closes the previous field through a(); a() then back-patches the size once the
 * payload is written. Reading jumps from header to header in a(int), using the stored sizes, until
 * it reaches the wanted id. b() creates a nested instance bounded by the current field, and the
 * map d, the open-field id i and the cursors j and k are the state these steps share.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

class a extends VersionedParcel {
    /**
     * Maps each field id to the parcel position of that field's header, so a() knows where to
     * write the size.
     */
    private final SparseIntArray d = new SparseIntArray();
    /**
     * Exclusive end position for reading; a(int) stops walking headers once j reaches it.
     */
    private final int g;
    private final Parcel e;
    /**
     * Id of the field currently being written, or -1 before the first b(int).
     */
    private int i = -1;
    /**
     * Position of the next header to read; the constructor sets it to the start position f.
     */
    private int j = 0;
    /**
     * Id taken from the last header read, or -1 until one has been read.
     */
    private int k = -1;
    private final String h;
    private final int f;

    a(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new e.e.a(), new e.e.a(),
                new e.e.a());
    }

    // Walks forward field by field until the requested id is reached or passed.
    @Override
    public boolean a(int i) {
        while (this.j < this.g) {
            int currentId = this.k;
            if (currentId == i) {
                return true;
            }
            // Ids are compared as decimal strings: current 5 against requested 12 gives "5" > "12"
            // and returns false, while current 10 against requested 9 keeps walking, since "10"
            // sorts before "9".
            if (String.valueOf(currentId).compareTo(String.valueOf(i)) > 0) {
                return false;
            }
            // The size covers the 8 header bytes plus the payload, so a field at 100 with one int
            // payload has size 12 and j moves to 112. The parcel is left just past the id, where
            // the payload starts.
            this.e.setDataPosition(this.j);
            int readInt = this.e.readInt();
            this.k = this.e.readInt();
            this.j += readInt;
        }
        if (this.k == i) {
            return true;
        }
        return false;
    }

    // Starts a new field: a size placeholder followed by the field id.
    @Override
    public void b(int i) {
        a();
        this.i = i;
        this.d.put(i, this.e.dataPosition());
        c(0);
        c(i);
    }

    @Override
    public void c(int i) {
        this.e.writeInt(i);
    }

    private a(Parcel parcel, int dataPosition, int dataSize, String indentation,
              e.e.a<String, Method> readMethods, e.e.a<String, Method> writeMethods,
              e.e.a<String, Class> parcelizerClasses) {
        super(readMethods, writeMethods, parcelizerClasses);
        this.e = parcel;
        this.f = dataPosition;
        this.g = dataSize;
        this.j = this.f;
        this.h = indentation;
    }

    @Override
    protected VersionedParcel b() {
        Parcel parcel = this.e;
        // Once a header has been read, the child starts at the current position and is bounded by
        // j, the next header; if no header has been read, it gets the whole range up to g. The
        // superclass's a, b and c are passed on as they are, and the indentation grows by two
        // spaces.
        return new a(parcel, parcel.dataPosition(), this.j == this.f ? this.g : this.j, this.h + "  ", this.a, this.b, this.c);
    }

    // Writes the size of the field that is currently open into its placeholder.
    @Override
    public void a() {
        int i = this.i;
        if (i >= 0) {
            int fieldStart = this.d.get(i);
            int dataPosition = this.e.dataPosition();
            this.e.setDataPosition(fieldStart);
            // Example: for a field opened at 40 with the parcel now at 56, 16 is written at 40 and
            // the position returns to 56, so later writes append. i stays set, so a second call
            // rewrites the same slot.
            this.e.writeInt(dataPosition - fieldStart);
            this.e.setDataPosition(dataPosition);
        }
    }

    @Override
    public void a(byte[] bytes) {
        // A length int precedes the array and -1 marks null; e() reads this back and returns null
        // for any negative length.
        if (bytes != null) {
            this.e.writeInt(bytes.length);
            this.e.writeByteArray(bytes);
            return;
        }
        this.e.writeInt(-1);
    }

    @Override
    public void a(String value) {
        this.e.writeString(value);
    }

    @Override
    public void a(Parcelable parcelable) {
        this.e.writeParcelable(parcelable, 0);
    }

    @Override
    public boolean d() {
        // Any non-zero int reads as true, matching the 1 or 0 written by a(boolean).
        if (this.e.readInt() != 0) {
            return true;
        }
        return false;
    }

    @Override
    public void a(boolean value) {
        this.e.writeInt(value ? 1 : 0);
    }

    @Override
    public byte[] e() {
        int readInt = this.e.readInt();
        if (readInt < 0) {
            return null;
        }
        byte[] bytes = new byte[readInt];
        this.e.readByteArray(bytes);
        return bytes;
    }

    @Override
    protected CharSequence f() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.e);
    }

    @Override
    protected void a(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.e, 0);
    }

    @Override
    public int g() {
        return this.e.readInt();
    }

    @Override
    public <T extends Parcelable> T h() {
        // Parcelables are resolved with the class loader that loaded this class.
        return this.e.readParcelable(a.class.getClassLoader());
    }

    @Override
    public String i() {
        return this.e.readString();
    }
}
