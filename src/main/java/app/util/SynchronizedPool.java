/*
 * SimplePool whose acquire and release each run under one private lock, so threads can share a
 * bounded pool of reusable instances.
 */
package app.util;

import androidx.core.util.Pools.SimplePool;

public class SynchronizedPool<T> extends SimplePool<T> {
  /**
   * A dedicated monitor, so outside code synchronizing on the pool object does not contend with
   * pool operations.
   */
  public final Object lock;

  public SynchronizedPool(int maxPoolSize) {
    super(maxPoolSize);
    lock = new Object();
  }

  public T acquire() {
    synchronized(lock) {
      return super.acquire();
    }
  }

  public boolean release(T instance) {
    synchronized(lock) {
      return super.release(instance);
    }
  }
}
