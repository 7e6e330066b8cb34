package com.veldania.priritor.GCTV.model;

import java.io.Serializable;

/**
 * 明星信息(mcp/gctv/star.info.groovy 的 body)
 */
public class GCTVStarBean implements Serializable {
}
