// A stand-in for xUtils' PreferencesCookieStore, written for this project from its callers.
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Cookies (name to value) kept in SharedPreferences, so they outlive the process until clear().
 */
public class PreferencesCookieStore {
    private static final String PREFS_NAME = "CookiePrefsFile";

    private final SharedPreferences prefs;

    public PreferencesCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void clear() {
        prefs.edit().clear().commit();
    }

    /**
     * Stores the cookie of one Set-Cookie header; an empty value removes it.
     */
    public void addCookie(String setCookie) {
        // Keeps only name=value and drops Domain, Path and expiry, while xUtils stores the whole
        // cookie.
        String pair = setCookie.split(";", 2)[0];
        int eq = pair.indexOf('=');
        if (eq <= 0) {
            return;
        }
        String name = pair.substring(0, eq).trim();
        String value = pair.substring(eq + 1).trim();
        if (value.length() == 0) {
            prefs.edit().remove(name).commit();
        } else {
            prefs.edit().putString(name, value).commit();
        }
    }

    /**
     * The value of a Cookie request header, "" when there are none.
     */
    public String getCookieHeader() {
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, ?> cookie : prefs.getAll().entrySet()) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        return header.toString();
    }
}
