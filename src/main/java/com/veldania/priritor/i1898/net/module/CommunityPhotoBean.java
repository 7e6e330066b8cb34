package com.veldania.priritor.i1898.net.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社群相册中的一张照片及上传者信息.
 */
public class CommunityPhotoBean implements Parcelable {

    public String img_url;
    public String head_url;
    public String nick_name;
    public String create_time;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img_url);
        dest.writeString(this.head_url);
        dest.writeString(this.nick_name);
        dest.writeString(this.create_time);
    }

    public CommunityPhotoBean() {
    }

    protected CommunityPhotoBean(Parcel in) {
        this.img_url = in.readString();
        this.head_url = in.readString();
        this.nick_name = in.readString();
        this.create_time = in.readString();
    }

    public static final Parcelable.Creator<CommunityPhotoBean> CREATOR = new Parcelable.Creator<CommunityPhotoBean>() {
        @Override
        public CommunityPhotoBean createFromParcel(Parcel source) {
            return new CommunityPhotoBean(source);
        }

        @Override
        public CommunityPhotoBean[] newArray(int size) {
            return new CommunityPhotoBean[size];
        }
    };
}
