// Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk), which is not served and
// whose ad service is not reachable here. Initialisation completes; a banner never fills; the
// offerwall is never available; no rewarded video is available unless a test calls
// setRewardedVideoAvailable(true), after which showRewardedVideo() plays that one video.
// Callbacks are delivered on the main Looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public final class IronSource {

    private static final int ERROR_NO_FILL = 606;
    private static final int ERROR_NOT_AVAILABLE = 509;

    private static OfferwallListener offerwallListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean rewardedVideoAvailable;

    private IronSource() {
    }

    /** There is no advertising-id service here, so the id is empty. */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    /** Network changes never alter what this stand-in offers, so there is nothing to track. */
    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /** No ad network sees the user id here. */
    public static void setUserId(String id) {
    }

    public static void init(Activity activity, String appKey, final InitializationListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete();
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /** No banner is ever filled: the banner's listener hears onBannerAdLoadFailed. */
    public static void loadBanner(final IronSourceBannerLayout banner) {
        if (banner == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!banner.isDestroyed() && banner.getBannerListener() != null) {
                    banner.getBannerListener().onBannerAdLoadFailed(
                            new IronSourceError(ERROR_NO_FILL, "No fill: no banner is available"));
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.destroy();
        }
    }

    public static boolean isOfferwallAvailable() {
        return false;
    }

    /** The offerwall is never available: its listener hears onOfferwallShowFailed. */
    public static void showOfferwall() {
        final OfferwallListener listener = offerwallListener;
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onOfferwallShowFailed(
                        new IronSourceError(ERROR_NOT_AVAILABLE, "Offerwall is not available"));
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    /**
     * Test hook, the only way a video becomes available here: sets whether one rewarded video is
     * ready and tells the rewarded-video listener through onRewardedVideoAvailabilityChanged
     * (called at once, on the caller's thread; call it on the main thread).
     */
    public static void setRewardedVideoAvailable(boolean available) {
        rewardedVideoAvailable = available;
        RewardedVideoListener listener = rewardedVideoListener;
        if (listener != null) {
            listener.onRewardedVideoAvailabilityChanged(available);
        }
    }

    /**
     * Plays the available video: opened, started, ended, rewarded, closed. The video is then used
     * up. Without one, the listener hears onRewardedVideoAdShowFailed.
     */
    public static void showRewardedVideo() {
        final RewardedVideoListener listener = rewardedVideoListener;
        if (listener == null) {
            return;
        }
        if (!rewardedVideoAvailable) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAdShowFailed(
                            new IronSourceError(ERROR_NOT_AVAILABLE, "No rewarded video is available"));
                }
            });
            return;
        }
        rewardedVideoAvailable = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoAdStarted();
                listener.onRewardedVideoAdEnded();
                listener.onRewardedVideoAdRewarded(new Placement("credits", 1));
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    /** No ad network is reachable, so loading finds nothing new; see setRewardedVideoAvailable. */
    public static void loadRewardedVideo() {
    }

    /** Nothing is playing or loading in the background, so there is nothing to resume. */
    public static void onResume(Activity activity) {
    }

    /** Nothing is playing or loading in the background, so there is nothing to pause. */
    public static void onPause(Activity activity) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
