/*
 * Singleton pass-through that hands uattCallback's value unchanged to the shared
 * GameCallbackHelper's onUatt, which delivers it to the game.
 */
package com.common.route;

import sdk.callback.GameCallbackHelper;

/** Routes values from other SDK modules to the game's callback helper. */
public class UserGameHelperRoute {
    private static final UserGameHelperRoute instance = new UserGameHelperRoute();

    public static UserGameHelperRoute getInstance() {
        return instance;
    }

    /** The UATT config, sent to the game as callback 106. */
    public void uattCallback(String value) {
        GameCallbackHelper.getInstance().onUatt(value);
    }
}
