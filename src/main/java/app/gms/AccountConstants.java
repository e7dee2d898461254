/*
 * Abstract account-accessor Binder stub base that also defines a single zero constant.
 */
package app.gms;

import com.google.android.gms.common.internal.IAccountAccessor;

public abstract class AccountConstants extends IAccountAccessor.Stub {

  public static final int ZERO = 0x00;
}
