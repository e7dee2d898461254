package app.gms;

public class AccountConstants extends i3.k_2.a_2 {

  /**
   * Always 0; the class adds no other members to its superclass.
   */
  public static final int ZERO = 0x00;
}
