package wcp.voicechat.cn.wcpproxy;

/**
 * Receiver of the messages that the native connection delivers through
 * VCCallbackInterface.OnRecvData.
 */
public interface VCListener {
    /**
     * Called from the native reader thread for each message received.
     *
     * @param fd       the connection the message came on; the client keeps one, numbered 0
     * @param recvData one JSON message
     */
    void onRecvData(int fd, String recvData);
}
