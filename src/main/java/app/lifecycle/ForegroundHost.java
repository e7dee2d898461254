package app.lifecycle;

/**
 * Holds whether its owner is in the foreground; ForegroundObserver sets it on ON_START and clears
 * it on ON_STOP.
 */
public class ForegroundHost {
  public boolean foreground;
}
