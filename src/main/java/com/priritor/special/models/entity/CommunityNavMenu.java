package com.priritor.special.models.entity;

public class CommunityNavMenu implements java.io.Serializable {
}
