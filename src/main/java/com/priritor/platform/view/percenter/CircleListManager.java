package com.priritor.platform.view.percenter;

public class CircleListManager {
}
