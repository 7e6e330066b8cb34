package com.priritor.special.models;

public class CloudChainHomeTabModel implements java.io.Serializable {
}
