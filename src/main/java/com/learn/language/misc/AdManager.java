/*
 * Keeps one shared AdMob interstitial and one banner view, both loaded with requests built by
 * createAdRequest. initialize must run first: it starts the SDK, creates the interstitial and
 * begins its first load. Until then loadInterstitial does nothing and isInterstitialLoaded is
 * false. showOrSkip shows a ready interstitial, whose close runs the stored AdCallback and starts
 * a reload, or else continues at once while a load starts.
 */
package com.learn.language.misc;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.language.learnkorean.R;

public class AdManager {

    private static AdManager instance;

    private InterstitialAd interstitial;

    private AdView bannerView;

    private AdCallback listener;

    /**
     * Counts banner retries over the object's whole life and is never reset, so there are at most
     * five reload attempts in total.
     */
    private int retryCount = 0;

    private AdRequest createAdRequest(Context context) {
        AdRequest.Builder request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("EEDCE89260142E938E189D3EF3030937")
                .addTestDevice("B7F49EAF13F424F1C1603BC32D1615C8");

        // getConsents defaults to true, so unless false was stored, the request carries npa=1,
        // which asks AdMob for non-personalized ads.
        if (new AppPrefs(context).getConsents()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        return request.build();
    }

    public static AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();
        return instance;
    }

    private void loadInterstitial(Context context) {

        if (interstitial == null)
            return;

        // Skip when a request is already in flight or an ad is waiting, so repeated calls do not
        // stack requests.
        if (!interstitial.isLoading() && !interstitial.isLoaded())
            interstitial.loadAd(createAdRequest(context));

    }

    /**
     * Allows one automatic interstitial reload after a failure; showInterstitial clears it, so
     * each show cycle gets its own retry.
     */
    private boolean adFailed = false;

    public void initialize(final Context context) {

        MobileAds.initialize(context, context.getString(R.string.app_id));

        // AdMob interstitial
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.interstitial_unit_id));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The stored callback resumes the caller's flow before the next interstitial load
                // starts.
                if (listener != null)
                    listener.onContinue();
                loadInterstitial(context);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                if (!adFailed) {
                    adFailed = true;
                    loadInterstitial(context);
                }


            }
        });
        loadInterstitial(context);
    }

    public void showOrSkip(Context context, AdCallback cb) {
        if (isInterstitialLoaded()) {
            showInterstitial(cb);
        } else {
            loadInterstitial(context);
            // No ad is ready, so the caller continues at once; the load started above only helps
            // later calls.
            cb.onContinue();
        }

    }

    public void loadBanner(final Context context, final BannerCallback callback) {

        // Only the first call builds and loads the banner; later calls do nothing, even with a new
        // callback.
        if (bannerView == null) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 17f);
            bannerView = new AdView(context);
            bannerView.setLayoutParams(params);
            bannerView.setAdSize(AdSize.SMART_BANNER);
            bannerView.setAdUnitId(context.getString(R.string.banner_unit_id));
            final AdRequest adRequest = createAdRequest(context);
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (callback != null)
                        callback.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    if (retryCount < 5) {
                        retryCount++;
                        bannerView.loadAd(adRequest);
                    }

                    // onBannerFailed fires on every failure, including ones that are followed by a
                    // retry.
                    if (callback != null)
                        callback.onBannerFailed();

                }
            });
            bannerView.loadAd(adRequest);
        }
    }

    public void showInterstitial(AdCallback cb) {
        adFailed = false;
        // Kept until replaced; onAdClosed calls it after the ad is dismissed.
        listener = cb;
        interstitial.show();
    }

    public boolean isInterstitialLoaded() {
        return interstitial != null && interstitial.isLoaded();
    }

    public AdView getBannerView() {
        // Detach the view from any earlier parent so it can be added to a new layout, which would
        // fail while the child still has a parent.
        if (bannerView.getParent() != null) {
            ViewGroup parent = (ViewGroup) bannerView.getParent();
            parent.removeView(bannerView);
        }
        return bannerView;
    }

}
