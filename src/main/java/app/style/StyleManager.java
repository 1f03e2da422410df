/*
 * Gives the app's style type from ConfigStore, through a shared instance.
 */
package app.style;

import core.ConfigStore;

public class StyleManager {

    private static final StyleManager instance = new StyleManager();

    public static StyleManager getInstance() {
        return instance;
    }

    /**
     * The app's style type: meta-data STYLE_TYPE, empty when unset.
     */
    public String getStyleType() {
        return ConfigStore.getString("STYLE_TYPE", "");
    }
}
