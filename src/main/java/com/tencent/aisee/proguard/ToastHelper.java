/*
 * Shows a long, centered toast built from a custom layout whose text view holds the message. show2
 * creates one shared helper from the first Context it receives and reuses it for every later call,
 * building a fresh Toast each time.
 */
package com.tencent.aisee.proguard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.aisee.R;

public class ToastHelper {
    private Context context;
    private static ToastHelper sharedInstance;
    private Toast toast;
    private String message;

    public static void show2(Context context,String message){
        if (sharedInstance == null){
            sharedInstance = new ToastHelper(context);
        }
        // The message has to be set before buildToast runs, because that method reads the field
        // when it fills the text view.
        sharedInstance.setMessage(message);
        sharedInstance.buildToast().show();
    }

    public ToastHelper(Context context) {
        this.context = context;
    }

    public Toast buildToast(){
        View toastRoot = View.inflate(context, R.layout.toast_my_customize, null);
        TextView tv_toast_msg = (TextView) toastRoot.findViewById(R.id.tv_toast_msg);
        tv_toast_msg.setText(message);
        toast = new Toast(context);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        return toast;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
