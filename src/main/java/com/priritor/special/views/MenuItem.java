package com.priritor.special.views;

public class MenuItem {
}
