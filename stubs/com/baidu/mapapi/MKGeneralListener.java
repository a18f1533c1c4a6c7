/*
 * Stand-in for the old Baidu map SDK's com.baidu.mapapi.MKGeneralListener, the type of
 * BMapManager.init's second argument (the app passes null).
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
}
