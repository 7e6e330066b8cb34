package com.veldania.priritor.circle.view;


public class CircleIndexPopupMenu extends android.widget.PopupWindow {
}
