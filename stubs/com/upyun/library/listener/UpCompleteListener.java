// Stand-in for the UpYun Android upload library (com.upyun.library), which cannot be had here.
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
