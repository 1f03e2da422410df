package app.ellevel;

/**
 * UATT Config 回调接口
 * 在调用UattConfigManager.registerCallback()方法时, 需要传入一个实现UattCallback接口的对象. 当UATT配置信息从服务器获取到时, UattConfigManager会调用UattCallback的result()方法, 并传递从服务器获取到的UATT配置信息作为参数.
 */
public interface UattCallback {
    /**
     * UATT 回调
     * 当uatt config被从远程正确下载下来的时候，会在这里回传结果
     *
     * @param result uatt config
     */
    public void result(String result);
}
