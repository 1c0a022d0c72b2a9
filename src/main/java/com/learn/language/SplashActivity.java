/*
 * Runs the launch screen. When the window first gains focus it animates the logo and fades in the
 * message rows; one second later it either opens MainActivity directly or asks the consent SDK for
 * the user's ad consent status. Consent results are stored in AppPrefs, the ad manager is
 * initialized, and an interstitial may be shown before moving on. Every path ends in openMain,
 * which passes a consent extra of "1" only when the main screen must still ask the user. All
 * delays run on one Handler, whose pending callbacks are dropped in onDestroy.
 */
package com.learn.language;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.language.learnkorean.R;
import com.learn.language.misc.AdCallback;
import com.learn.language.misc.AdManager;
import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.AppUtils;

public class SplashActivity extends AppCompatActivity {

    /**
     * Guards openMain so that only the first of several racing callbacks starts MainActivity.
     */
    private boolean launched;
    /**
     * Set on first focus so later focus changes neither restart the animations nor schedule a
     * second consent check.
     */
    private boolean animationStarted = false;
    private AppPrefs settings;
    private Handler handler;

    private void openMain(String showDialog) {
        if (!launched) {
            launched = true;
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("consent", showDialog);
            startActivity(intent);
            finish();
        }
    }

    private void proceedAfterConsent(boolean nonPersonalized) {
        settings.setConsents(nonPersonalized);
        AdManager.getInstance().initialize(getApplicationContext());
        // First launches and offline devices skip the interstitial and go straight to the main
        // screen.
        if (settings.getFirstLaunch() || !AppUtils.isNetworkConnected(this)) {
            openMain("0");
        } else {
            showInterstitialThenOpen();
        }
    }

    private void startAnimations() {
        animationStarted = true;

        ImageView imgLogo = findViewById(R.id.imgLogo);
        ViewGroup container = findViewById(R.id.sp_container);

        ViewPropertyAnimatorCompat logoAnim = ViewCompat.animate(imgLogo);
        logoAnim.translationY(-150f);
        logoAnim.setStartDelay(300L);
        logoAnim.setDuration(1000L);
        logoAnim.setInterpolator(new DecelerateInterpolator());
        logoAnim.start();

        for (int i = 0; i < container.getChildCount(); i++) {
            View messageRow = container.getChildAt(i);
            ViewPropertyAnimatorCompat alphaAnim = ViewCompat.animate(messageRow);
            alphaAnim.alpha(1.0f);
            // Rows fade in one after another: row 0 starts at 500 ms, row 1 at 800 ms and row 2 at
            // 1100 ms, each fading over 1000 ms.
            alphaAnim.setStartDelay((i * 300) + 500);
            alphaAnim.setDuration(1000L);
            alphaAnim.setInterpolator(new DecelerateInterpolator());
            alphaAnim.start();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Premium users and offline devices skip the consent request entirely.
                if (!settings.isPremium() && AppUtils.isNetworkConnected(SplashActivity.this)) {
                    requestConsent();
                } else {
                    openMain("0");
                }
            }
        }, 1000);
    }

    private void showInterstitialThenOpen() {
        final AdManager ads = AdManager.getInstance();
        if (handler != null) {
            // Checks whether an interstitial is ready only after 3500 ms; if no ad is loaded by
            // then, the main screen opens without one.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ads.isInterstitialLoaded()) {
                        ads.showInterstitial(new AdCallback() {
                            @Override
                            public void onContinue() {
                                openMain("0");
                            }
                        });
                    } else {
                        openMain("0");
                    }
                }
            }, 3500);
        }
    }

    private void requestConsent() {
        String[] publisherIds = {"pub-0000000000000000"};
        ConsentInformation consentInformation = ConsentInformation.getInstance(SplashActivity.this);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // When the location is known to be outside the EEA, consent is saved as
                // personalized. Inside the EEA or when unknown, a stored PERSONALIZED or
                // NON_PERSONALIZED status is used directly.
                if (ConsentInformation.getInstance(SplashActivity.this).isRequestLocationInEeaOrUnknown()) {
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        proceedAfterConsent(false);
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        proceedAfterConsent(true);
                    } else {
                        // For any other status, a previously saved choice is reused unless
                        // AppPrefs says consent should be shown; in that case MainActivity
                        // receives "1" and handles the prompt.
                        if (!settings.getShowConsents()) {
                            proceedAfterConsent(settings.getConsents());
                        } else {
                            openMain("1");
                        }
                    }
                } else {
                    proceedAfterConsent(false);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed consent lookup opens the main screen without saving consent or
                // initializing ads.
                openMain("0");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spash_activity);
        settings = new AppPrefs(this);
        handler = new Handler();
    }

    @Override
    protected void onDestroy() {
        // A splash left before its timers fire neither asks for consent nor opens the main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !animationStarted) {
            startAnimations();
            super.onWindowFocusChanged(true);
        }
    }

}
