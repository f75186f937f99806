/*
 * Stand-in for the download library Fetch2 (com.tonyodev.fetch2), which is not served: the error
 * values the stand-in reports.
 */
package com.tonyodev.fetch2;

public enum Error {
    NONE,
    UNKNOWN,
    HTTP_NOT_FOUND,
    REQUEST_NOT_SUCCESSFUL
}
