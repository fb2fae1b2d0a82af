package wcp.voicechat.cn.wcpproxy;

public class VCInterface extends VCInterfaceBase {

    /**
     * Start the callback and initialize
     */
    public boolean initClient(VCCallbackInterface a_pCallbackObj, int a_iBufLen) {
       // The callback object is handed to native code, which calls OnRecvData on it when data is
       // received.
       return openClient(a_pCallbackObj,a_iBufLen);

    }
    /**
     * Uninitialize the callback
     */
    public boolean uninitClient() {
        return closeClient();
    }
    /**
     * Request to establish a connection
     */
    public boolean connectSvr(String a_chIp, int iPort) {
        // Returns the native result; false means the connection request was not made.
        return connect(a_chIp, iPort);
    }
    /**
     * Disconnect from the server
     */
    public boolean dicConnectSvr() {
        return disConnect();
    }
    /**
     * Request a message
     */
    public int sendRequest(String a_chBuf) {
       return request(a_chBuf);
    }

    /**
     * Always returns an empty string; nothing is fetched from native code.
     */
    public String getStringFromJNI() {
        return "" ;
    }
}
