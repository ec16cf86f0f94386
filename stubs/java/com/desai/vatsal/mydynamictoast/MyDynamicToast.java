// Stand-in for the MyDynamicToast library (com.desai.vatsal.mydynamictoast): styled toasts, shown as real
// toasts whose text sits on a background coloured by kind (error, warning, success, information).
package com.desai.vatsal.mydynamictoast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class MyDynamicToast {
    private static void show(Context context, String message, int color) {
        TextView tv = new TextView(context);
        tv.setText(message);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(color);
        tv.setPadding(24, 16, 24, 16);
        Toast t = new Toast(context);
        t.setView(tv);
        t.setDuration(Toast.LENGTH_LONG);
        t.show();
    }

    public static void errorMessage(Context context, String message) {
        show(context, message, 0xFFD32F2F);
    }

    public static void warningMessage(Context context, String message) {
        show(context, message, 0xFFF57C00);
    }

    public static void successMessage(Context context, String message) {
        show(context, message, 0xFF388E3C);
    }

    public static void informationMessage(Context context, String message) {
        show(context, message, 0xFF1976D2);
    }
}
