package com.priritor.special.models;

public class CloudChainCommunityModel implements java.io.Serializable {
}
