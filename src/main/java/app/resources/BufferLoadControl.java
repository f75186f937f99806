/*
 * Decides when a media player should keep loading and when it may start playing, using buffered
 * duration and the bytes counted by the allocator. A fixed window of 60,000,000 to 120,000,000
 * gates loading, and inside that window a byte target, rebuilt by h from the renderers' kinds,
 * decides. b, d and j clear the byte target; b and j also pass 0 to the allocator when its u flag
 * is set. The allocator is created once, returned by f, and locked whenever its fields are read.
 */
package app.resources;

import c2.t0_2;
import c2.u0_2;

import v1.m0;

public final class BufferLoadControl implements u0_2 {
  /**
   * Below this duration g always asks for more loading; 60000 * 1000L is 60,000,000 (60 s in
   * microseconds).
   */
  public final long minBufferUs;
  /**
   * Above this 120,000,000 duration g returns false whatever the byte count.
   */
  public final long maxBufferUs;
  /**
   * e picks one of these two start thresholds; the second is twice the first, 5,000,000 against
   * 2,500,000.
   */
  public final long bufferForPlaybackUs;
  public final long bufferForPlaybackAfterRebufferUs;
  public final u2.g_2 allocator;

  /**
   * Set by h and zeroed by b, d and j; any non-negative allocated total meets a 0 target, so
   * inside the time window g stops loading until h runs again.
   */
  public int targetBufferBytes;

  public BufferLoadControl() {
    this.allocator = new u2.g_2();
    this.minBufferUs = 60000 * 1000L;
    this.maxBufferUs = 120000 * 1000L;
    this.bufferForPlaybackUs = 2500000L;
    this.bufferForPlaybackAfterRebufferUs = 5000000L;
  }

  /**
   * The lock makes the check of u and the call to a(0) one step relative to g's locked read of the
   * allocator.
   */
  @Override
  public void b(d2.l_2 eventTime) {
    targetBufferBytes = 0;
    synchronized (allocator) {
      if (allocator.u) {
        allocator.a(0);
      }
    }
  }

  /**
   * Passes a tag and message to v1.b_2.l and always returns false.
   */
  @Override
  public boolean c() {
    v1.b_2.l(
        "LoadControl",
        "shouldContinuePreloading needs to be implemented when playlist preloading is enabled");
    return false;
  }

  @Override
  public void d(d2.l_2 eventTime) {
    targetBufferBytes = 0;
  }

  /**
   * Start check: with f false and 3,000,000 buffered, 3,000,000 >= 2,500,000 gives true; with f
   * set, the same amount fails the 5,000,000 threshold. A threshold of 0 or less would always
   * pass.
   */
  @Override
  public boolean e(t0_2 parameters) {
    long bufferedDurationUs =
        m0.G(parameters.d, parameters.e);
    long minBufferDurationUs =
        parameters.f ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
    return minBufferDurationUs <= 0
        || bufferedDurationUs >= minBufferDurationUs;
  }

  @Override
  public u2.b_2 f(d2.l_2 eventTime) {
    return allocator;
  }

  /**
   * Time state 2 (below minimum) forces loading, 0 (above maximum) stops it, 1 defers to bytes.
   * Example: 90,000,000 buffered is state 1, so loading goes on only while allocator.x *
   * allocator.v is under targetBufferBytes.
   */
  @Override
  public boolean g(t0_2 parameters) {
    long bufferedDurationUs =
        m0.G(parameters.d, parameters.e);

    int bufferTimeState;
    if (bufferedDurationUs > maxBufferUs) {
      bufferTimeState = 0;
    } else if (bufferedDurationUs < minBufferUs) {
      bufferTimeState = 2;
    } else {
      bufferTimeState = 1;
    }

    int totalBytesAllocated;
    synchronized (allocator) {
      totalBytesAllocated = allocator.x * allocator.v;
    }
    boolean isBuffered = totalBytesAllocated >= targetBufferBytes;
    return bufferTimeState == 2 || (bufferTimeState == 1 && !isBuffered);
  }

  /**
   * Sums over the non-null renderers in array order, then hands the total to the allocator; an
   * unlisted kind throws IllegalArgumentException. Because the quadrupling applies to the running
   * total, order matters: kinds 1 then 2 give (13,107,200 + 131,072,000) * 4 = 576,716,800, while
   * 2 then 1 give 131,072,000 * 4 + 13,107,200 = 537,395,200.
   */
  @Override
  public void h(
      t0_2 parameters, t2.q_2[] renderers) {
    targetBufferBytes = 0;
    for (int i = 0; i < renderers.length; i++) {
      if (renderers[i] != null) {
        // Buffer size depends on the track type.
        int defaultBufferSize;
        switch (renderers[i].j().c) {
          case -2:
            defaultBufferSize = 0;
            break;
          case -1:
          case 1:
            defaultBufferSize = 13107200;
            break;
          case 0:
            defaultBufferSize = 144310272;
            break;
          case 2:
            defaultBufferSize = 131072000;
            break;
          case 3:
          case 4:
          case 5:
          case 6:
            defaultBufferSize = 131072;
            break;
          default:
            throw new IllegalArgumentException();
        }
        targetBufferBytes += defaultBufferSize;
        // A type 2 track quadruples the running total.
        if (renderers[i].j().c == 2) {
          targetBufferBytes *= 4;
        }
      }
    }
    allocator.a(targetBufferBytes);
  }

  @Override
  public long i() {
    return 0;
  }

  /**
   * Same reset as b.
   */
  @Override
  public void j(d2.l_2 eventTime) {
    targetBufferBytes = 0;
    synchronized (allocator) {
      if (allocator.u) {
        allocator.a(0);
      }
    }
  }

  @Override
  public boolean a() {
    return false;
  }
}
