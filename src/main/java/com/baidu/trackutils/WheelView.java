package com.baidu.trackutils;

/**
 * The wheel that the wheel listeners are told about; nothing in the app builds one.
 */
public class WheelView {
}
