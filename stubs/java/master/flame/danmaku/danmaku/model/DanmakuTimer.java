package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's playback clock handed to DrawHandler.Callback.updateTimer.
 */
public class DanmakuTimer {
    public long currMillisecond;

    public void update(long millis) {
        currMillisecond = millis;
    }
}
