// Stand-in for the Umeng push SDK's callback of a closed in-app message.
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {

    void onClose();
}
