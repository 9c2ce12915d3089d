package com.talvetec.safari;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * The start: does what Unity's scripts do with AndroidJavaObject.Call, on the player activity that
 * Robolectric sets up. Each call of the system property "calls" ("method,arg,...;method,...")
 * runs in turn, then the main looper; a card still showing at the end is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() throws Exception {
        Umeng2UnityActivity activity = Robolectric.setupActivity(Umeng2UnityActivity.class);
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isEmpty())
                continue;
            String[] parts = call.split(",", -1);
            Method method = find(parts[0], parts.length - 1);
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < args.length; i++)
                args[i] = convert(types[i], parts[i + 1]);
            method.invoke(activity, args);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog card = ShadowDialog.getLatestDialog();
        if (card != null && card.isShowing())
            card.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Method find(String name, int arity) {
        for (Method method : Umeng2UnityActivity.class.getMethods())
            if (method.getName().equals(name) && method.getParameterCount() == arity)
                return method;
        throw new IllegalArgumentException("no public method " + name + " with " + arity + " arguments");
    }

    private static Object convert(Class<?> type, String arg) {
        if (type == int.class)
            return Integer.parseInt(arg);
        if (type == boolean.class || type == Boolean.class)
            return Boolean.parseBoolean(arg);
        return arg;
    }
}
