/*
 * Stand-in for the download library Fetch2 (com.tonyodev.fetch2), which is not served: the error
 * values the stand-in reports (a failed connection, an HTTP status other than 2xx).
 */
package com.tonyodev.fetch2;

public enum Error {
    UNKNOWN,
    REQUEST_NOT_SUCCESSFUL
}
