/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.Overlay, written for this project.
 * It is only the common type of the entries in MapView.getOverlays(). It draws nothing and
 * receives no touches.
 */
package com.baidu.mapapi;

public class Overlay {
}
