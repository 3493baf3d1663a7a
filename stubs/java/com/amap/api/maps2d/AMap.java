/*
 * Stand-in for AMap's 2D map controller: the app holds one and calls nothing on it.
 */
package com.amap.api.maps2d;

public final class AMap {
}
