/*
 * Stand-in for the download library Fetch2 (com.tonyodev.fetch2core), which is not served: the
 * type of enqueue's callbacks (the app passes none).
 */
package com.tonyodev.fetch2core;

public interface Func<R> {
}
