/*
 * Stand-in for AMap search's POI detail: only a parameter type of the listener; never searched.
 */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
