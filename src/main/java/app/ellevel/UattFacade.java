/*
 * Static entry points that forward every call to the single UattConfigManager instance.
 */
package app.ellevel;

public class UattFacade {
    /**
     * 注册回调
     *
     * @param callback 回调
     */
    public static void registerCallback(UattCallback callback) {
        UattConfigManager.getInstance().registerCallback(callback);
    }

    /**
     * 设置uatt可以作用
     */
    public static void setSupportUatt(boolean support) {
        UattConfigManager.getInstance().setSupportUatt(support);
    }


    /**
     * 刷新uatt
     */
    public static void refresh() {
        // Calls initialize, which fetches only when no config is cached or the app version has
        // changed since the cache was written.
        UattConfigManager.getInstance().initialize();
    }

    /**
     * 获取uatt config
     *
     * @return uatt config
     */
    public static String getUattConfig() {
        return UattConfigManager.getInstance().getConfig();
    }

}
