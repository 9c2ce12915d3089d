// Stand-in for the Umeng push SDK's callback of enable and disable.
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String s, String s1);
}
