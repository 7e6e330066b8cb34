package com.priritor.special.views.bean;

public class BCarTrackInfoBean implements java.io.Serializable {
}
