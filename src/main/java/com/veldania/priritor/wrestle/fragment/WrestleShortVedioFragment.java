package com.veldania.priritor.wrestle.fragment;

import android.support.v4.app.Fragment;

/**
 * Short-video tab. NONEREFRESH is raised before leaving for a video or person page, so the list
 * is not reloaded when the user comes back.
 */
public class WrestleShortVedioFragment extends Fragment {

    public static boolean NONEREFRESH = false;
}
