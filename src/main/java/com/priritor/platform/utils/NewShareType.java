package com.priritor.platform.utils;

public class NewShareType {
}
