/*
 * Stand-in for the download library Fetch2 (com.tonyodev.fetch2), which is not served: the network
 * a request may use (the stand-in uses whatever network there is).
 */
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL
}
