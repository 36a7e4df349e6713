/*
 * Holds the bitmap settings that XutilsBitmapClient applies once, when it first builds its shared
 * BitmapUtils.
 */
package com.framework.general.plugin.xutils;

/**
 * @Description:Xutils模块的配置参数
 */
public class XutilsConfig {
    public final static int Bitmap_Max_Width = 480;//位图加载缩放后的默认最大宽
    public final static int Bitmap_Max_Height = 800;//位图加载缩放后的默认最大高
    public final static int Bitmap_Default_Expiry = 311040000;//位图的默认缓存时长(毫秒)
    public final static int Bitmap_Connect_Timeout = 10000;//位图下载时的socket连接超时时长设置为10s
    public final static int Bitmap_ThreadPool_Size = 50;//位图加载的线程池大小
}
