/*
 * Remembers consumed purchase tokens as true-valued keys in the private "inapppurchase"
 * SharedPreferences file, so a token survives restarts and can be checked before a product is
 * issued again.
 */
package com.aldenex.inapppurchase;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreData {
    public static void consumeToken(Context context, String token) {
        //Store consumed token in local storage
        SharedPreferences sp = context.getSharedPreferences("inapppurchase", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(token, true);
        editor.apply();
    }

    public static boolean hasConsumeToken(Context context, String purchaseToken) {
        SharedPreferences sp = context.getSharedPreferences("inapppurchase", 0);
        boolean hasToken = sp.getBoolean(purchaseToken, false);
        return hasToken;
    }

    public static void setDate() {
    }
}
