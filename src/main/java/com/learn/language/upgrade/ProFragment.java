/*
 * Shows the upgrade dialog and drives a one-item in-app purchase. The host creates it with
 * newInstance, then calls attachBilling to hand over a BillingManager2. That call starts an
 * asynchronous query for the "premium" product while the progress bar shows, and the listener
 * stores the first returned SkuDetails and hides the bar. Tapping the upgrade text launches the
 * purchase with those details, and the close image only dismisses. attachBilling must run before
 * any tap, because onClick uses billingManager.
 */
package com.learn.language.upgrade;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.language.learnkorean.R;
import com.learn.language.billing.BillingManager2;
import com.learn.language.misc.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pro Screen.
 */
public class ProFragment extends DialogFragment implements View.OnClickListener
{
    /**
     * Set only by attachBilling. Both the query and the purchase launch go through its billing
     * helper.
     */
    private BillingManager2 billingManager;
    /**
     * Null until the query succeeds with at least one result. A tap on upgrade before then passes
     * null to initiatePurchaseFlow.
     */
    private SkuDetails upgradeSku;

    /**
     * Set in onCreateView. setLoading skips it while it is null, for example when attachBilling
     * runs before the view exists.
     */
    private ProgressBar progressBar;

    public static ProFragment newInstance(String title)
    {
        ProFragment fragment = new ProFragment();
        Bundle args = new Bundle();

        args.putString("title", title);
        fragment.setArguments(args);

        return fragment;
    }

    private void setLoading(boolean isLoading)
    {
        if(progressBar!=null)
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void startUpgrade()
    {
        setLoading(true);

        queryPremiumSku();
    }
    private void queryPremiumSku() {
        Log.d("ProFragment", "Upgrade button clicked; launching purchase flow for upgrade.");

        List<String> skuList = new ArrayList<>();
        skuList.add("premium");

        billingManager.getBillingHelper().querySkuDetailsAsync("inapp", skuList
                , new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                        int responseCode = billingResult.getResponseCode();

                        // 0 is the Billing Library's OK response code. On any other code, or on an
                        // empty or null list, the progress bar is left showing.
                        if (responseCode != 0) {
                            Log.w("ProFragment", "Unsuccessful query for type: " + "inapp"
                                    + ". Error code: " + responseCode);
                        }
                        else if (skuDetailsList != null
                                && skuDetailsList.size() > 0) {
                            Log.i("ProFragment", "skuDetailsList " +  skuDetailsList.size() + " sku " + skuDetailsList.get(0).getSku());

                            upgradeSku = skuDetailsList.get(0);

                            setLoading(false);
                        }
                    }
                }
        );
    }

    public void attachBilling(BillingManager2 billingManager2)
    {
        this.billingManager = billingManager2;
        startUpgrade();
    }

    @Override
    public void onClick(View v)
    {
        // Both the close image and the upgrade text reach dismiss() below. Any other view id
        // returns without dismissing.
        switch (v.getId())
        {
            case R.id.imgClose:

                break;

            case R.id.tvUpgrade:

                billingManager.getBillingHelper().initiatePurchaseFlow(upgradeSku);
                break;

            default:
                return;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.pro_screen, container, false);

        progressBar = v.findViewById(R.id.screen_wait);

        ImageView imageView = v.findViewById(R.id.imgClose);
        imageView.setOnClickListener(this);

        TextView tvUpgrade = v.findViewById(R.id.tvUpgrade);
        tvUpgrade.setOnClickListener(this);

        LinearLayout linearLayout = v.findViewById(R.id.llInfo);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int h = AppUtils.getScreenHeight(getActivity());
        float fontScale = getResources().getConfiguration().fontScale;
        int margin;

        // A font scale of 1.15 or more gets the smaller margin of h/24 instead of h/10. On a 2400
        // px screen that is 100 px instead of 240.
        if (fontScale >= 1.15)
            margin=h/24;
        else
            margin=h/10;

        layoutParams.setMargins(0, margin, 0, margin);
        linearLayout.setLayoutParams( layoutParams );

        ImageView proImg = v.findViewById(R.id.imgPro);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(h/12, h/12);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The icon is h/12 square, and its top margin is margin minus h/24. With the large-font
        // margin that is 0; otherwise, on a 2400 px screen, it is 240 - 100 = 140 px above a 200
        // px icon.
        params.setMargins(0, margin- (h/24), 0, 0);
        proImg.setLayoutParams( params );

        return v;
    }
}
