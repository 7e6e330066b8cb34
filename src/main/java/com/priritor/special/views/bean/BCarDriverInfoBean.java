package com.priritor.special.views.bean;

public class BCarDriverInfoBean implements java.io.Serializable {
}
