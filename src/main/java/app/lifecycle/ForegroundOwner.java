/*
 * A LifecycleOwner that also hands out its ForegroundHost.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;

public interface ForegroundOwner extends LifecycleOwner {
  ForegroundHost getHost();
}
