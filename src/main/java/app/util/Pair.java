/*
 * Immutable two-element tuple with null-tolerant equality and hashing, plus a "Pair{first second}"
 * string form.
 */
package app.util;

import androidx.core.util.ObjectsCompat;

public class Pair<F, S> {
  public final F first;
  public final S second;

  public Pair(F first, S second) {
    this.first = first;
    this.second = second;
  }

  /**
   * Compares elements with ObjectsCompat.equals, so nulls match each other. Any Pair subclass with
   * equal elements also compares equal.
   */
  public boolean equals(Object other) {
    if (!(other instanceof Pair)) {
      return false;
    } else {
      Pair pair = (Pair)other;
      return ObjectsCompat.equals(pair.first, first) && ObjectsCompat.equals(pair.second, second);
    }
  }

  public int hashCode() {
    Object value = first;
    int secondHash = 0;
    int firstHash;
    if (value == null) {
      firstHash = 0;
    } else {
      firstHash = value.hashCode();
    }

    value = second;
    if (value != null) {
      secondHash = value.hashCode();
    }

    // XOR keeps equal pairs hashing alike, but swapped pairs also collide: Pair(a, b) and Pair(b,
    // a) share a hash.
    return firstHash ^ secondHash;
  }

  /**
   * Example: Pair("x", null) prints as "Pair{x null}".
   */
  public String toString() {
    StringBuilder builder = new StringBuilder("Pair{");
    builder.append(first);
    builder.append(" ");
    builder.append(second);
    builder.append("}");
    return builder.toString();
  }
}
