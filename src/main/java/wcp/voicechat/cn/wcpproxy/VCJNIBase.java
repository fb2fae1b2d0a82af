/*
 * Loads a native library by name, retrying with an absolute path under /system/lib; it returns
 * false only when both attempts fail.
 */
package wcp.voicechat.cn.wcpproxy;

public class VCJNIBase {
    protected static boolean loadLib(String name) {
        try {
            System.loadLibrary(name);
        } catch (Throwable ex) {
            ex.printStackTrace();
            try {
                System.load("/system/lib/lib" + name + ".so");
            } catch (Throwable ex2) {
                ex2.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
