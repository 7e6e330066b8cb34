// Stand-in for the UpYun upload library (com.upyun), which cannot be had here.
package com.upyun.api;

/** Marks a class that uploads to the image store; each one carries its own upload(File). */
public interface IUpYunConfig {
}
