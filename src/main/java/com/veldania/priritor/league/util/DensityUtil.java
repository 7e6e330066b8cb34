package com.veldania.priritor.league.util;

import com.veldania.priritor.utils.DeviceUtil;

/**
 * dp/px conversion; same as DeviceUtil.
 */
public class DensityUtil extends DeviceUtil {
}
