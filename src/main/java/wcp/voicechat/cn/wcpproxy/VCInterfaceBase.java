package wcp.voicechat.cn.wcpproxy;

public class VCInterfaceBase extends VCJNIBase {
    static {
        // A failed load is only printed and not rethrown; calling a native method afterwards then
        // throws UnsatisfiedLinkError.
        loadLib("wcp");
    }
    /**
     * Start the callback and initialize
     */
    public static native boolean openClient(VCCallbackInterface a_pCallbackObj, int a_iBufLen);
    /**
     * Uninitialize the callback
     */
    public static native boolean closeClient();
    /**
     * Request to establish a connection
     */
    public static native boolean connect(String a_chIp, int iPort);
    /**
     * Disconnect from the server
     */
    public static native boolean disConnect();
    /**
     * Request a message
     */
    public static native int request(String a_chBuf);

}
