package com.priritor.platform.adapter;

public class BusinessCircleAdapter {
}
