package com.priritor.special.models;

public class CloudChainTipModel implements java.io.Serializable {
}
