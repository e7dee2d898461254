/*
 * Keeps a ForegroundHost's foreground flag in step with a lifecycle: ON_START sets it true,
 * ON_STOP sets it false, and every other event leaves it as it was.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ForegroundObserver implements LifecycleEventObserver {
  public final ForegroundHost owner;

  public ForegroundObserver(ForegroundHost owner) {
    this.owner = owner;
  }

  @Override
  public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    boolean foreground = true;
    if (event != Lifecycle.Event.ON_START) {
      if (event != Lifecycle.Event.ON_STOP) {
        return;
      }
      foreground = false;
    }
    owner.foreground = foreground;
  }
}
