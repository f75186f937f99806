/*
 * Stand-in for the download library Fetch2 (com.tonyodev.fetch2core), which is not served: the
 * one-method callback enqueue takes.
 */
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
