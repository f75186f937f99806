/*
 * Stand-in for the download library Fetch2 (com.tonyodev.fetch2), which is not served: request
 * priorities (the stand-in runs every request at once).
 */
package com.tonyodev.fetch2;

public enum Priority {
    NORMAL,
    HIGH
}
