/*
 * Home screen: the categories in a grid, and a category's lessons once it is tapped. On the first
 * launch it asks for the translation language, and when SplashActivity passes consent "1" it asks
 * whether ads may be personalised. Its menu opens every other part of the app, and it holds the
 * billing helper that the upgrade dialog uses.
 */
package com.learn.language;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.language.learnkorean.R;
import com.learn.language.adapter.HomeAdapter;
import com.learn.language.adapter.LessonAdapter;
import com.learn.language.billing.BillingManager;
import com.learn.language.billing.BillingManager2;
import com.learn.language.misc.AdManager;
import com.learn.language.misc.AppUtils;
import com.learn.language.misc.ResultCallback;
import com.learn.language.misc.WordLoader;
import com.learn.language.model.Category;
import com.learn.language.model.PhraseRecord;
import com.learn.language.model.WordItem;
import com.learn.language.upgrade.ProFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives the loaded rows from WordLoader through ResultCallback, the taps of both the category
 * and the lesson adapters, and hands its billing helper out through BillingManager2, so one
 * RecyclerView and one category field serve both levels of the home screen.
 */
public class MainActivity extends BaseActivityAll implements ActivityMarker, ResultCallback, BillingManager2,
        HomeAdapter.OnHomeItemClickListener, LessonAdapter.OnLessonClickListener {

    /**
     * The upgrade dialog is shown under this tag, and updateDialog finds it again by the same tag,
     * so both places must use this constant.
     */
    private static final String PRO_TAG = "pro";

    private RecyclerView recyclerView;
    private BillingManager billingManager;
    /**
     * Set to true only in updateDialog and never cleared. Once it is true, tapping Upgrade
     * attaches billing to the new dialog at once.
     */
    private boolean billingReady;
    /**
     * The category whose lessons are shown, or null while the categories are shown.
     */
    private Category category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);
        setupToolbar(getString(R.string.app_name));
        initAdContainer();
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        // Three columns hold both the categories and the lessons, because the same RecyclerView
        // only swaps its adapter between the two.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // BillingManager starts its connection in its own constructor, so billing begins
        // connecting as soon as this screen is created.
        billingManager = new BillingManager(this, new MainViewController(this).getListener());
        if (appSettings.getFirstLaunch())
            askLanguage();
        if ("1".equals(getIntent().getStringExtra("consent")))
            askConsent();
        // The categories load whatever the two dialogs do. Choosing a language loads again, so the
        // list then shows the chosen translation.
        load(null);
    }

    /**
     * Loads the categories (mode 1), or the lessons of the given category (mode 2).
     */
    private void load(Category category) {
        // Stored before the loader starts because onResults decides by this field which kind of
        // row arrived and which adapter to build.
        this.category = category;
        progressBar.setVisibility(View.VISIBLE);
        // Every load makes its own single-thread executor and loader, so a reload after back,
        // restart or a language choice starts a fresh load.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        WordLoader loader = new WordLoader(this, executor);
        // Without a category no mode is set, so the loader keeps its default, the categories.
        if (category != null) {
            loader.setMode(2);
            loader.setWordId(category.cateId);
        }
        executor.execute(loader);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResults(ArrayList<? extends WordItem> results) {
        progressBar.setVisibility(View.GONE);
        // The unchecked casts hold only while the mode set in load matches this field: a null
        // category means Category rows, otherwise PhraseRecord lessons.
        if (category == null) {
            HomeAdapter homeAdapter = new HomeAdapter(this, (ArrayList<Category>) results);
            homeAdapter.setListener(this);
            recyclerView.setAdapter(homeAdapter);
        } else {
            LessonAdapter lessonAdapter = new LessonAdapter(this, (ArrayList<PhraseRecord>) results);
            lessonAdapter.setListener(this);
            recyclerView.setAdapter(lessonAdapter);
        }
    }

    @Override
    public void onItemClick(Category item) {
        // The toolbar shows the tapped category in the learner's translation language until back
        // restores the app name.
        setTitleText(AppUtils.getTranslation(appSettings.getLangueList(), item));
        load(item);
    }

    @Override
    public void onLessonClick(PhraseRecord item) {
        Intent intent = new Intent(this, LessonActivity.class);
        // LessonActivity gets the lesson's subId, from which it loads the words, and the
        // translated lesson name as its title.
        intent.putExtra("subId", item.subId);
        intent.putExtra("title", AppUtils.getTranslation(appSettings.getLangueList(), item));
        startActivity(intent);
    }

    private void setTitleText(String text) {
        // The inherited title field and the toolbar text are updated together so that they agree.
        title = text;
        ((TextView) findViewById(R.id.tvTitleToobar)).setText(text);
    }

    @Override
    public void onBackPressed() {
        // While lessons are shown, back returns to the categories; only from the categories does
        // it leave the screen.
        if (category != null) {
            setTitleText(getString(R.string.app_name));
            load(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A lesson screen saves the words read when it pauses, before this screen restarts
        // (it stops only after this one resumes); show the new percentages.
        load(category);
    }

    private void askLanguage() {
        final String[] names = getResources().getStringArray(R.array.language_names);
        final String[] keys = getResources().getStringArray(R.array.language_values);
        // selected is the position of the stored language key in language_values, or -1 when the
        // key matches none of them.
        int selected = Arrays.asList(keys).indexOf(appSettings.getLangueList());
        AppUtils.buildChoiceDialog(this, getString(R.string.label_choose_language), names, selected,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // keys[which] assumes language_names and language_values have the same
                        // length and order, since the dialog lists names but a key is stored.
                        appSettings.setLangueList(keys[which]);
                        // The first-launch flag is cleared only once a language is picked, and the
                        // dialog cannot be cancelled, so the question returns on every launch
                        // until the learner answers.
                        appSettings.setFirstLaunch(false);
                        dialog.dismiss();
                        load(category);
                    }
                }).setCancelable(false).show();
    }

    /**
     * The dialog cannot be cancelled, so it closes only through one of its two buttons, and each
     * button stores a choice.
     */
    private void askConsent() {
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle(R.string.label_consent_title)
                .setMessage(R.string.label_consent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.label_consent_personalized, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button means personalised ads, so nonPersonalized is false
                        // here and true for the negative button.
                        storeConsent(false);
                    }
                })
                .setNegativeButton(R.string.label_consent_non_personalized, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        storeConsent(true);
                    }
                }).show();
    }

    private void storeConsent(boolean nonPersonalized) {
        appSettings.setConsents(nonPersonalized);
        appSettings.setShowConsents(false);
        // The ad manager is initialised only after the consent choice and the flag have been
        // written.
        AdManager.getInstance().initialize(getApplicationContext());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Every menu item gets the app's title font.
        for (int i = 0; i < menu.size(); i++)
            AppUtils.setMenuTitleFont(this, menu.getItem(i));
        // Upgrade is hidden for premium users. refreshMenu invalidates the menu, so this line runs
        // again when premium changes.
        menu.findItem(R.id.action_upgrade).setVisible(!appSettings.isPremium());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.action_favorite:
                startActivity(new Intent(this, FavoriteActivity.class));
                break;
            case R.id.action_hangul:
                startActivity(new Intent(this, HangulActivity.class));
                break;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.action_upgrade:
                // executePendingTransactions commits the show at once, so that findFragmentByTag
                // in updateDialog can already see the dialog. If billing is not ready yet, the
                // attach waits until updateDialog runs.
                ProFragment.newInstance(getString(R.string.app_name)).show(getSupportFragmentManager(), PRO_TAG);
                getSupportFragmentManager().executePendingTransactions();
                if (billingReady)
                    updateDialog();
                break;
            case R.id.action_share:
                AppUtils.shareApp(this, getString(R.string.app_name));
                break;
            case R.id.action_rate:
                AppUtils.openPlayStoreListing(this, getPackageName());
                break;
            case R.id.action_more:
                AppUtils.openDeveloperPage(this);
                break;
        }
        // Every item, handled or not, is passed on to the superclass as well.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public BillingManager getBillingHelper() {
        // The upgrade dialog reaches billing through this getter.
        return billingManager;
    }

    /**
     * Billing is ready: an open upgrade dialog can now ask for the price.
     */
    public void updateDialog() {
        billingReady = true;
        // With no upgrade dialog open, only the flag is kept, and the next Upgrade tap attaches
        // billing.
        Fragment pro = getSupportFragmentManager().findFragmentByTag(PRO_TAG);
        if (pro != null)
            ((ProFragment) pro).attachBilling(this);
    }

    /**
     * Premium changed: the Upgrade item and the ads follow it.
     */
    public void refreshMenu() {
        invalidateOptionsMenu();
        // adContainer comes from the base class and is checked for null before its ads are hidden.
        if (appSettings.isPremium() && adContainer != null)
            adContainer.setVisibility(View.GONE);
    }
}
