/*
 * Returns one shared XutilsLogHelper and switches on LogUtils debug and info output on every call.
 */
package com.framework.general.plugin.xutils;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;

/**
 * @Description:Xutils日志打印模块的助手
 */
public class XutilsLogHelper {
    private static XutilsLogHelper instance;

    public static synchronized XutilsLogHelper getSingleInstence(Context c) {
        // The flags are set before the null check, so they are re-enabled on every call, not just
        // the first.
        LogUtils.allowD = true;
        LogUtils.allowI = true;
        if (instance == null) {
            instance = new XutilsLogHelper();
        }
        return instance;
    }
}
