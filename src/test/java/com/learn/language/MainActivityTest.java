/*
 * Exercises MainActivity's home screen: the category and lesson grid and its back step, the
 * first-launch language dialog, the consent dialog that starts ads, the options menu and the ad
 * banner. setUp prepares a returning learner and clears AdManager's static instance by reflection.
 * open builds the activity with a consent extra. grid lays the RecyclerView out tall enough to
 * hold every cell, and cellTitle reads one cell's title. One test steps MainActivity and
 * LessonActivity through Android's lifecycle order by hand, so that progress saved in a lesson
 * shows on the home grid.
 */
package com.learn.language;

import static com.learn.language.TestSupport.context;
import static com.learn.language.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.SpannableString;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.language.learnkorean.R;
import com.learn.language.misc.AdManager;
import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.StyledTypefaceSpan;
import com.learn.language.model.PhraseRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Used both to set flags before a launch and to read what the activity stored.
     */
    private AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        prefs = TestSupport.returningLearner();
        // AdManager is a process-wide singleton: each test starts as a new process would.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The receiver is null because the field is static.
        instance.set(null, null);
    }

    /**
     * The consent extra is a string: the tests pass "0" for the usual home screen and "1" to get
     * the consent dialog.
     */
    private MainActivity open(String consent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("consent", consent)).setup().get();
        settle();
        return activity;
    }

    /** The grid, laid out tall enough to hold every cell. */
    private static RecyclerView grid(MainActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // RecyclerView only creates children for cells that fit. 20000 pixels leaves room for
        // every cell, so child i is adapter position i; with 19 lessons all 19 are present.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 20000);
        return grid;
    }

    private static String cellTitle(RecyclerView grid, int position) {
        // Reads by child index, which matches adapter position only after grid has laid everything
        // out.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void categoryShowsItsLessonsAndALessonOpensWithItsName() {
        MainActivity activity = open("0");
        RecyclerView grid = grid(activity);
        // The home grid shows three categories, and the third is titled Comida.
        assertEquals(3, grid.getChildCount());
        assertEquals("Comida", cellTitle(grid, 2));
        // Tapping the first category swaps the grid to its lessons. The grid must be laid out
        // again before its new children can be read.
        grid.getChildAt(0).performClick();
        settle();
        grid = grid(activity);
        assertEquals(2, grid.getChildCount());
        assertEquals("Saludos básicos", cellTitle(grid, 0));
        // A lesson not yet studied shows 0% as its progress label. The toolbar title becomes the
        // category's name.
        assertEquals("0%", ((TextView) grid.getChildAt(0).findViewById(R.id.imgView)).getText().toString());
        assertEquals("Saludos", ((TextView) activity.findViewById(R.id.tvTitleToobar)).getText().toString());

        grid.getChildAt(1).performClick();
        Intent lesson = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), lesson.getComponent().getClassName());
        // The second lesson starts LessonActivity with subId 2 and its name as the title extra.
        assertEquals(2, lesson.getIntExtra("subId", 0));
        assertEquals("Despedidas", lesson.getStringExtra("title"));

        // Back from a lesson list returns to the categories rather than finishing the activity.
        activity.onBackPressed();
        settle();
        assertEquals("Saludos", cellTitle(grid(activity), 0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void longLessonListsShowEveryLesson() {
        MainActivity activity = open("0");
        grid(activity).getChildAt(0).performClick();
        settle();
        ArrayList<PhraseRecord> lessons = new ArrayList<>();
        for (int i = 0; i < 19; i++) {
            PhraseRecord lesson = new PhraseRecord();
            lesson.spanish = "Lección " + i;
            lesson.total = 5;
            lessons.add(lesson);
        }
        // onResults hands the grid its lessons directly: 19 records, each with a total of 5.
        activity.onResults(lessons);
        RecyclerView grid = grid(activity);
        assertEquals(19, grid.getChildCount());
        assertEquals("Lección 18", cellTitle(grid, 18));
    }

    @Test
    public void homeShowsWhatALessonSavedOnReturn() throws Exception {
        TestSupport.registerSounds();
        // Controllers are kept for both activities so the test can step each lifecycle by hand.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        grid(home.get()).getChildAt(0).performClick();
        settle();
        grid(home.get()).getChildAt(0).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Home pauses before the lesson is built and stops only after the lesson is set up. This
        // is the order Android uses when one activity starts over another.
        home.pause();
        ActivityController<LessonActivity> lesson = Robolectric.buildActivity(LessonActivity.class, intent).setup();
        settle();
        home.stop();
        // Two taps on items 1 and 2 in the lesson list give it progress to save.
        lesson.get().listView.performItemClick(null, 1, 1);
        lesson.get().listView.performItemClick(null, 2, 2);
        // Android's order: the lesson pauses, home restarts and resumes, then the lesson stops.
        lesson.pause();
        home.restart().resume();
        settle();
        lesson.stop().destroy();
        // The first cell reads 28% only because home was restarted and resumed after the lesson
        // paused.
        assertEquals("28%", ((TextView) grid(home.get()).getChildAt(0).findViewById(R.id.imgView)).getText().toString());
    }

    @Test
    public void firstLaunchAsksForTheLanguageOnce() {
        // With the first-launch flag set, opening the home screen shows the language dialog.
        prefs.setFirstLaunch(true);
        open("0");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Item 20 of the language list stores "vietnamese", clears the first-launch flag and
        // dismisses the dialog.
        dialog.getListView().performItemClick(null, 20, 0);
        assertEquals("vietnamese", prefs.getLangueList());
        assertFalse(prefs.getFirstLaunch());
        assertFalse(dialog.isShowing());

        // Resetting the shadow dialog lets the second launch prove that no new dialog appears.
        ShadowDialog.reset();
        open("0");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentChoiceIsStoredAndStartsTheAds() throws Exception {
        open("1");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In the consent dialog the negative button records consent: consents becomes true and the
        // dialog is flagged not to show again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(prefs.getConsents());
        assertFalse(prefs.getShowConsents());
        // The interstitial field is read by reflection; a non-null value shows that the consent
        // choice started ads.
        Field interstitial = AdManager.class.getDeclaredField("interstitial");
        interstitial.setAccessible(true);
        assertNotNull(interstitial.get(AdManager.getInstance()));
    }

    @Test
    public void menuOpensEveryPart() {
        MainActivity activity = open("0");
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_upgrade).isVisible());
        // The Hangul item's title is a SpannableString carrying exactly one StyledTypefaceSpan
        // over its first character.
        assertTrue(((SpannableString) menu.findItem(R.id.action_hangul).getTitle())
                .getSpans(0, 1, StyledTypefaceSpan.class).length == 1);

        // Each row pairs a menu id with the activity class its click must start. The loop takes
        // the next started intent after each click.
        Object[][] screens = {{R.id.action_search, SearchActivity.class}, {R.id.action_favorite, FavoriteActivity.class},
                {R.id.action_hangul, HangulActivity.class}, {R.id.action_settings, SettingsActivity.class}};
        for (Object[] screen : screens) {
            shadowOf(activity).clickMenuItem((Integer) screen[0]);
            assertEquals(((Class<?>) screen[1]).getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        // Rate opens the store page of the app's package, and More searches the store by
        // publisher.
        assertEquals("market://details?id=com.language.learnkorean",
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_more);
        assertEquals("market://search?q=pub: SampleStudio", shadowOf(activity).getNextStartedActivity().getDataString());

        // A single mail app is registered for ACTION_SEND with text/plain. The share chooser's
        // EXTRA_INTENT is then aimed at that package and carries the store link.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.mail", share.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.language.learnkorean",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void failedBannerKeepsItsContainerHidden() {
        MainActivity activity = open("0");
        View ads = activity.findViewById(R.id.llAds);
        // After the banner fails, the container still holds its one child but stays GONE.
        assertEquals(1, ((android.view.ViewGroup) ads).getChildCount());
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    public void premiumUsersGetNoBanner() {
        prefs.setPremium(true);
        // Only create, start and resume run here. With premium set, no banner view is added to the
        // container.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.llAds)).getChildCount());
    }
}
