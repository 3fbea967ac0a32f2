package com.galvitia.nanchuanfacecard.model;

/**
 * The home carousel as a whole; HomeFragment only declares a field of this type (the entries are RotateInfo).
 */
public class HomePagerRotate {
}
