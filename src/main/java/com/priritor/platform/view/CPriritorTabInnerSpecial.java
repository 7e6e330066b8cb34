package com.priritor.platform.view;

public class CPriritorTabInnerSpecial {
}
