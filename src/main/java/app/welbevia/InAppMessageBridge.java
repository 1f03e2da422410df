/*
 * Forwards in-app messaging calls to the FIAMProvider service found through ServiceRouter. Each
 * method looks up the provider again on every call and does nothing when no provider is
 * registered.
 */
package app.welbevia;

import app.router.ServiceRouter;

import com.common.route.statistic.firebase.FIAMProvider;

public class InAppMessageBridge {

    /**
     * Passes the open flag straight to the provider's setWelbeViaOpenState.
     */
    public static void setInAppOpenState(boolean open) {
        FIAMProvider provider = ServiceRouter.getInstance().getService(FIAMProvider.class);
        if (provider != null) {
            provider.setWelbeViaOpenState(open);
        }
    }


    public static void triggerEvent(String event) {
        FIAMProvider provider = ServiceRouter.getInstance().getService(FIAMProvider.class);
        if (provider != null) {
            provider.triggerEvent(event);
        }
    }

    public static void registerListener() {
        FIAMProvider provider = ServiceRouter.getInstance().getService(FIAMProvider.class);
        if (provider != null) {
            provider.registerFIAMListener();
        }
    }


}
