/*
 * Holds process-wide settings and mutable static state: storage paths under the external storage
 * root, preference key names, notification IDs, service endpoints, the paging size and runtime
 * flags such as the Activity on screen. Every field is public and static, so any code in the app
 * reads and writes them directly, with no synchronization.
 */
package com.privalio.interactparent.constant;

import android.app.Activity;
import android.os.Environment;

/**
 * 全局配置信息
 */
public class PublicConfig
{

    /**
     * Object中谁是接收者
     */
    public enum Object_Acceptor
    {
        Object_School,
        /**
         * 孩子班级的老师
         */
        Object_Grade,
        /**
         * 自己孩子班级同学家长
         */
        Object_Class,
        /**
         * 跟自己相关的私聊信息
         */
        Object_Personal
    }


    public static String imsi = "204046330839890";//设备识别码

    public static String p = "0";//app版类别

    public static String keyword = "电话";

    public static String tranlateKeyword = "%E7%94%B5%E8%AF%9D";

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6','7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Evaluated once, when the class is first loaded; the three sub-paths below are concatenated
     * from this value at that moment, so reassigning Path_Root later does not move them.
     */
    public static String Path_Root = Environment.getExternalStorageDirectory() + "/InteractParent";//项目工作目录

    public static String Path_Voice = Path_Root + "/Voice/";//项目录音存储目录

    public static String Path_Log = Path_Root + "/Log/";//日志目录

    public static String Path_Photo = Path_Root + "/Photo/";//照片目录

    public static String Pre_ParentInfo = "ParentInfo";//App初始设置记录存储地址
    
    /**
     * Push and chat notifications use distinct IDs (142 and 141), so posting one does not replace
     * the other on Android, which replaces a notification posted under the same ID.
     */
    public static int Push_Notification_ID = 142;  //通知ID

    public static int Chat_Notification_ID = 141;

    public static String Channel_Type = "Android-ParentInfo";
    
    public static String Package_Name = "com.privalio.interactparent";

    public static String Update_Url = "http://www.service.example:8089/version/version_p.xml";//版本更新请求地址

    public static String Service_Url = "http://www.service.example:8089/web_api";//服务地址

    public static String Wap_Url = "http://www.service.example:4144/wap/index.html#";//消费地址

    /**
     * Number of rows requested per page when a list loads data page by page.
     */
    public static int Page_Size = 10;//数据分页页面 datagrid

    /**
     * The value equals the field name and serves as a lookup key, not as the account itself; the
     * same holds for the three keys below.
     */
    public static String User_Account = "User_Account";//记忆密码时存储的用户帐号

    public static String User_Password = "User_Password";//记忆密码时存储的用户密码

    public static String First_Login = "First_Login";//App是否第一次登录

    public static String Auto_Login = "Auto_Login";//App自登陆标志

    public static String Message_Dialog = "Message_Dialog";//消息通知弹窗记录

    /**
     * Starts empty and, being a mutable static, holds whatever value was last assigned for the
     * life of the process; the two fields below behave the same way.
     */
    public static String Account_Des = "";//帐号经过DES加密后的结果

    public static String Password_Des = "";//密码经过DES加密后的结果

    public static String Account_Current = "";//用户获取消息时使用的加密帐号

    public static boolean AppIsRunning = false;//App是否正在运行

    /**
     * Null until something assigns it, so readers must check for null before use.
     */
    public static Activity CurrentActivity = null;//当前正在显示的Activity
}
