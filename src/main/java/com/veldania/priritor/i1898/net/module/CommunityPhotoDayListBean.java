/*
 * Holds one titled group of photos that can be passed through an Android Parcel. The getters turn
 * a null title or list into empty values. The parcel constructor reads the fields in the same
 * order that writeToParcel writes them.
 */
package com.veldania.priritor.i1898.net.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;

public class CommunityPhotoDayListBean implements DontObfuscateInterface, Parcelable {

    public String title;
    public ArrayList<CommunityPhotoBean> piclist;

    public String getTitle() {
        if (title == null) {
            return "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A null list yields a new empty list on every call, so items added to that result are not
     * stored in the bean.
     */
    public ArrayList<CommunityPhotoBean> getPiclist() {
        if (piclist == null) {
            return new ArrayList<>();
        }
        return piclist;
    }

    public void setPiclist(ArrayList<CommunityPhotoBean> piclist) {
        this.piclist = piclist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeTypedList(this.piclist);
    }

    public CommunityPhotoDayListBean() {
    }

    /**
     * Reads title, then piclist. This order must match writeToParcel, and the list elements are
     * rebuilt through CommunityPhotoBean's CREATOR.
     */
    protected CommunityPhotoDayListBean(Parcel in) {
        this.title = in.readString();
        this.piclist = in.createTypedArrayList(CommunityPhotoBean.CREATOR);
    }

    public static final Parcelable.Creator<CommunityPhotoDayListBean> CREATOR = new Parcelable.Creator<CommunityPhotoDayListBean>() {
        @Override
        public CommunityPhotoDayListBean createFromParcel(Parcel source) {
            return new CommunityPhotoDayListBean(source);
        }

        @Override
        public CommunityPhotoDayListBean[] newArray(int size) {
            return new CommunityPhotoDayListBean[size];
        }
    };
}
