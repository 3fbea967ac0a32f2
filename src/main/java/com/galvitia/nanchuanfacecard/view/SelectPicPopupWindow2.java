package com.galvitia.nanchuanfacecard.view;

import android.widget.PopupWindow;

/** Only declared as a field type by the food screens; SelectPicPopupWindow is the working sheet. */
public class SelectPicPopupWindow2 extends PopupWindow {
}
