/*
 * Captures a generic type, either from an anonymous subclass's type argument or from a given Type.
 * It canonicalizes that type with Gson's type helpers and records its raw class and hash. Equality
 * and hashing use the canonical type, so two captures of the same type match whichever constructor
 * made them.
 */
package typecapture;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

public class TypeCapture<T> {
    // region - Variables
    public final Type type;
    public final Class<? super T> rawType;
    public final int hash;
    // endregion

    // region - Constructors
    public TypeCapture() {
        Type superclass = getClass().getGenericSuperclass();

        // Direct construction, or a subclass with no type argument, leaves nothing to read, so it
        // is rejected. For example, new TypeCapture<List<String>>(){} yields type List<String> and
        // raw type List.
        if (superclass instanceof Class)
        {
            throw new RuntimeException("Missing type parameter.");
        }

        type = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);

        rawType = (Class<? super T>) $Gson$Types.getRawType(type);

        // Hash is computed once; equals compares through $Gson$Types.equals on the canonicalized
        // type.
        hash = type.hashCode();
    }

    public TypeCapture(Type type) {
        Objects.requireNonNull(type);

        this.type = $Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }
    // endregion

    // region - Functions
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof TypeCapture && $Gson$Types.equals(type, ((TypeCapture<?>) obj).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
    // endregion
}
