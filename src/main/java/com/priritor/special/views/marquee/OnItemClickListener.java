package com.priritor.special.views.marquee;

public interface OnItemClickListener {
}
