/*
 * Holds integer message codes for the zxing scan flow, kept in one block from 0x300000 to 0x300006
 * so that no two are equal.
 */
package com.framework.general.plugin.zxing;

/**
 * @Description:zxing模块的参数配置
 */
public class ZxingConfig {

    public final static int Zxing_Start_Decode = 0x300000;
    public final static int Zxing_Decode_Failed = 0x300001;
    public final static int Zxing_Decode_Succeeded = 0x300002;
    public final static int Zxing_Quit = 0x300003;
    public final static int Zxing_Restart_Decode = 0x300004;
    public final static int Zxing_Open_Result = 0x300006;
    /**
     * It is declared after Zxing_Open_Result but numbered one lower, and the block still holds no
     * duplicate value.
     */
    public final static int Zxing_Decode_Result = 0x300005;
}
