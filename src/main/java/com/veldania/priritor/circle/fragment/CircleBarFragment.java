package com.veldania.priritor.circle.fragment;


public class CircleBarFragment extends android.support.v4.app.Fragment {
}
