/*
 * Logs each received data buffer and hands its length and contents to a registered listener,
 * dropping the sender IP.
 */
package wcp.voicechat.cn.wcpproxy;

import android.util.Log;

public class VCCallbackInterface {
    public void setCallbackListener(VCListener vclistener) {
        this.vcListener = vclistener;
    }
    /**
     * Callback for the data received by the VC
     */
    public void OnRecvData(int iRecvLen, String a_chIp, final String a_chBuf) {
        Log.d("wcp", "onRecvData: " + a_chBuf);
        // setCallbackListener must be called first; with no listener set, this throws
        // NullPointerException.
        vcListener.onRecvData(iRecvLen, a_chBuf);
    }
    private VCListener vcListener;
}
