package com.priritor.special.views.bean;

public class BCarClubInfoBean implements java.io.Serializable {
}
