// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which cannot be had here.
package com.sina.weibo.sdk.openapi.models;

/** A Weibo user, as the users/show answer describes it. */
public class User {
    public String id;
    public String idstr;
    public String screen_name;
    public String name;
    public String gender;
    public String profile_image_url;
    public String avatar_large;
    public String description;
    public String location;
}
