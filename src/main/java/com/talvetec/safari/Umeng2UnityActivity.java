/*
 * Bridges a Unity game to the Umeng push SDK. Unity calls Unity2AndroidEvent with an integer type
 * and a data string, which is dispatched on the UI thread to the tag, alias, push-switch and
 * in-app-message methods below. All of them share the PushAgent fetched in onCreate, so onCreate
 * must have run before they are called. Each SDK request reports its outcome only through a
 * callback that logs it. Android2UnityEvent sends a message the other way through UnityPlayer.
 */
package com.talvetec.safari;

import android.os.Bundle;
import android.util.Log;

import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.tag.TagManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class Umeng2UnityActivity extends UnityPlayerActivity {

    /**
     * Assigned in onCreate and null until then, which is why UmengPushState checks it.
     */
    private PushAgent mPushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPushAgent = PushAgent.getInstance(this);

        // Turns on the SDK's own debug logging.
        mPushAgent.setDebugMode(true);

        // Reports this activity's start to the push agent, after the Unity player has been set up
        // by super.onCreate.
        mPushAgent.onAppStart();

        // Tells the SDK which package to look up resources in.
        mPushAgent.setResourcePackageName("com.talvetec.safari");
    }

    /**
     * Unity到android的事件处理
     */
    public void Unity2AndroidEvent(final int type, final String data)
    {
        // Unity may call this from its own thread, so the work is posted to the UI thread. Type
        // and data are final so the Runnable can capture them.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("unity", "Unity2AndroidEvent type=" + type + " data=" + data );
                switch (type)
                {
                    case 1:
                        Log.d("Unity", "set umeng tag msg \ufffd\ufffd "+data);
                        // Data has the form "op#value": "1#vip" adds tag vip, "2#vip" deletes it,
                        // and "3" clears every tag.
                        String[] tagData = data.split("#");
                        int tagOp = op(tagData[0]);
                        // A missing value stops here unless the op is 3. "3" alone gives length 1
                        // and tagOp 3 and reaches DeleteAllUmengTag, while "1" alone is logged and
                        // dropped.
                        if(tagData.length < 2) {
                            Log.d("Unity", "set umeng tag parameter is wrong  \ufffd\ufffd "+data);
                            if(tagOp != 3)
                                break;
                        }
                        // Ops other than 1, 2 or 3 do nothing, including the 0 that op returns for
                        // a non-numeric field.
                        if(tagOp==1)
                            AddUmengTag(tagData[1]);
                        else if(tagOp==2)
                            DeleteUmengTag(tagData[1]);
                        else if(tagOp==3)
                            DeleteAllUmengTag();
                        break;
                    case 2:
                        Log.d("Unity", "set umeng alias msg : "+data );
                        // Same "op#value" form: "1#u42" binds u42 as an exclusive alias, "2#u42"
                        // removes it, and any other op is ignored. Here a missing value always
                        // stops processing.
                        String[] aliasData = data.split("#");
                        int aliasOp = op(aliasData[0]);
                        if(aliasData.length < 2) {
                            Log.d("Unity", "set umeng alias parameter is wrong"+data);
                            break;
                        }
                        if(aliasOp==1)
                            AddExclusiveUmengAlias(aliasData[1]); //独占式别名
                        else if(aliasOp==2)
                            DeleteUmengAlias(aliasData[1]);
                        break;
                    case 3: Log.d("Unity", "set umeng push state  : "+data );
                        // Only the exact string "0" turns push off; any other value, such as "1"
                        // or "", turns it on.
                        if(data.equals("0"))
                            UmengPushState(false);
                        else
                            UmengPushState(true);
                        break;
                    case 4:
                        Log.d("Unity", "show umeng in app message tag  : " + data);
                        // The whole data string is passed on unsplit as the tag of the card
                        // message.
                        ShowUmengAppMessage(data);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /** The op field of an event's data; one that is not a number is 0, an op that does nothing. */
    private static int op(String field)
    {
        try {
            return Integer.parseInt(field);
        } catch (NumberFormatException e) {
            // For example "x", or the "" that empty data splits into, both yield 0 instead of
            // throwing inside the Runnable.
            return 0;
        }
    }

    /**
     * Android传递到Unity的事件处理
     */
    public void Android2UnityEvent(int type, final String data)
    {
        Log.d("unity", "Android2UnityEvent type=" + type + " data=" + data );
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends fixed strings to the Unity GameObject "AppMain", method
                // "HandlerMethedName", on the UI thread.
                UnityPlayer.UnitySendMessage("AppMain", "HandlerMethedName", "parameter");
            }
        });
    }


    /**
     * 设置友盟推送注册设备的tag
     */
    public void AddUmengTag(String tag)
    {
        // The tag request is asynchronous. The callback logs the result's JSON whether or not it
        // succeeded.
        mPushAgent.getTagManager().add(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                Log.d("Unity", "\u05e2\ufffd\ufffd\ufffd\u01e9\ufffd\u0279\ufffd \ufffd\ufffd "+result.jsonString);
            }
        },tag);
    }
    public void DeleteUmengTag(String tag)
    {
        // Removes a single tag from this device; the result is logged the same way as in
        // AddUmengTag.
        mPushAgent.getTagManager().delete(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                Log.d("Unity", "\u027e\ufffd\ufffd\ufffd\ufffd\u01e9\ufffd\u0279\ufffd \ufffd\ufffd "+result.jsonString);
            }
        },tag);
    }
    public void DeleteAllUmengTag()
    {
        // Reset removes all of the device's tags at once, so it takes no tag argument.
        mPushAgent.getTagManager().reset(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                Log.d("Unity", "\u027e\ufffd\ufffd\ufffd\ufffd\ufffd\u0431\ufffd\u01e9\ufffd\u0279\ufffd \ufffd\ufffd "+result.jsonString);
            }
        });
    }

    /**
     * 设置友盟推送注册设备的别名
     */
    public void SetUmengAlias(String alias)
    {
        // add alias
        mPushAgent.addAlias(alias, "Ari", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.d("Unity", "add alias " + (isSuccess ? "success" : "failure") + " \ufffd\ufffd " + message);
            }
        });
        // Logged as soon as the request is made, before the callback says whether the alias was
        // added.
        Log.d("Unity", "\ufffd\ufffd\ufffd\u00f1\ufffd\ufffd\ufffd \ufffd\ufffd "+alias);
    }
    public void DeleteUmengAlias(String alias)
    {
        // remove alias
        mPushAgent.removeAlias(alias, "Ari", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.d("Unity", "delete alias " + (isSuccess ? "success" : "failure") + " \ufffd\ufffd " + message);
            }
        });
        // Logged right after the removal request, independently of its callback's outcome.
        Log.d("Unity", "\u027e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd "+alias);
    }
    public void AddExclusiveUmengAlias(String alias)
    {
        // Uses the same alias type "Ari" as SetUmengAlias and DeleteUmengAlias.
        mPushAgent.addExclusiveAlias(alias, "Ari", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.d("Unity", "set umeng alias umique " + (isSuccess ? "success" : "failure") + " \ufffd\ufffd " + message);
            }
        });
        Log.d("Unity", "set umeng alias umique \ufffd\ufffd "+alias);
    }

    /**
     * 展现友盟应用内消息
     */
    public void ShowUmengAppMessage(String tag)
    {
        Log.d("Unity", "call show umeng in app message ------- \ufffd\ufffd "+tag);
        // The manager is looked up on each call rather than kept in a field.
        InAppMessageManager inAppMessageManager = InAppMessageManager.getInstance(this);
        // The tag selects which card message is shown. The close callback only logs, and it
        // captures tag, which is effectively final.
        inAppMessageManager.showCardMessage(this,tag,new IUmengInAppMsgCloseCallback() {
            @Override
            public void onClose() {
                Log.d("Unity", "umeng in app message close \ufffd\ufffd "+tag);
            }
        });
    }

    /**
     * 开启或者关闭友盟推送
     */
    public void UmengPushState(Boolean state)
    {
        // If called before onCreate has assigned the agent, the request is skipped without any
        // log.
        if(mPushAgent != null) {
            if (state) {
                // Enable and disable are asynchronous. Both callbacks log only success or failure,
                // and the failure strings are not logged.
                mPushAgent.enable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d("Unity", " enable umeng push success ");
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Log.d("Unity", " enable umeng push failure ");
                    }
                });
            } else {
                mPushAgent.disable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d("Unity", " disable umeng push success ");
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Log.d("Unity", " disable umeng push failure ");
                    }
                });
            }
        }
    }
}
