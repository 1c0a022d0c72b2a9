/*
 * Static Android helpers for a language-learning app, grouped around a few shared flows. The three
 * getTranslation overloads map a language key to a field of a category, word or phrase, fall back
 * to English and trim the result. The font helpers share one synchronized cache of typefaces
 * loaded from the assets fonts folder, which applyTypefaceFromAttrs reaches through applyFont. The
 * two alarm methods build matching broadcast requests, so cancelDailyAlarm can stop what
 * scheduleDailyAlarm set. The other methods wrap platform calls for screen size, resources,
 * connectivity, sharing and store links.
 */
package com.learn.language.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.language.learnkorean.R;
import com.learn.language.model.Category;
import com.learn.language.model.PhraseRecord;
import com.learn.language.model.Word;
import com.learn.language.receiver.AlarmReceiver;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

public class AppUtils
{

	/**
	 * Keys are font paths without the "fonts/" prefix. Soft references let the runtime reclaim a
	 * typeface under memory pressure, after which loadTypeface loads it again from assets.
	 */
	private static final Hashtable<String, SoftReference<Typeface>> fontCache = new Hashtable<String, SoftReference<Typeface>>();

	/**
	 * Linear search that returns the position of the first word whose id equals wordId, or -1 when
	 * none matches. Any exception, such as a null list or a null element, is printed, and -1 is
	 * still returned.
	 */
	public static int indexOfItem(ArrayList<Word> words, int wordId)
	{
		int index = -1;
		try
		{
			for (int i = 0; i < words.size(); i++)
			{
				if (wordId == words.get(i).id)
				{
					index = i;
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return index;
	}

	private static Typeface loadTypeface(Context context, String fontPath)
	{
		// The whole lookup-or-load runs under the cache lock, so two threads asking for the same
		// path cannot both load and store it.
		synchronized (fontCache)
		{
			if (fontCache.get(fontPath) != null)
			{
				SoftReference<Typeface> ref = fontCache.get(fontPath);
				// The entry can exist while its referent has already been cleared, so the typeface
				// itself is checked before it is reused.
				if (ref.get() != null)
				{
					return ref.get();
				}
			}

			// Throws if the asset is missing; applyFont catches this and reports false.
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontPath);
			fontCache.put(fontPath, new SoftReference<Typeface>(typeface));

			return typeface;
		}
	}

	/**
	 * Returns the builder without showing it, so the caller can add buttons before calling show.
	 * The listener receives the index of the tapped item, and selected marks the item checked at
	 * first (-1 checks none).
	 */
	public static AlertDialog.Builder buildChoiceDialog(Context context, String title, CharSequence[] charSequences, int selected, final DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
		builder.setTitle(title);
		builder.setSingleChoiceItems(charSequences, selected, listener);

		return builder;
	}

	/**
	 * Any language key not listed keeps the English value set first. For example, "spanish" with a
	 * null spanish field falls back to English, and if English is also null the result is an empty
	 * string. The keys must match exactly, including "thailand" for the thai field and "japan" for
	 * the japanese field.
	 */
	public static String getTranslation(String language, Category category)
	{
		String translation = category.english;
		switch (language)
		{
			case "english":
				translation = category.english;
				break;
			case "french":
				translation = category.french;
				break;
			case "german":
				translation = category.german;
				break;
			case "italian":
				translation = category.italian;
				break;
			case "indonesian":
				translation = category.indonesian;
				break;
			case "norwegian":
				translation = category.norwegian;
				break;
			case "persian":
				translation = category.persian;
				break;
			case "polish":
				translation = category.polish;
				break;
			case "romanian":
				translation = category.romanian;
				break;
			case "russian":
				translation = category.russian;
				break;
			case "spanish":
				translation = category.spanish;
				break;
			case "swahili":
				translation = category.swahili;
				break;
			case "turkish":
				translation = category.turkish;
				break;
			case "afrikaans":
				translation = category.afrikaans;
				break;
			case "cantonese":
				translation = category.cantonese;
				break;
			case "czech":
				translation = category.czech;
				break;
			case "filipino":
				translation = category.filipino;
				break;
			case "hungarian":
				translation = category.hungarian;
				break;
			case "hebrew":
				translation = category.hebrew;
				break;
			case "finnish":
				translation = category.finnish;
				break;
			case "vietnamese":
				translation = category.vietnamese;
				break;
			case "hindi":
				translation = category.hindi;
				break;
			case "portuguese":
				translation = category.portuguese;
				break;
			case "chinese":
				translation = category.chinese;
				break;
			case "danish":
				translation = category.danish;
				break;
			case "dutch":
				translation = category.dutch;
				break;
			case "thailand":
				translation = category.thai;
				break;
			case "urdu":
				translation = category.urdu;
				break;
			case "bulgarian":
				translation = category.bulgarian;
				break;
			case "swedish":
				translation = category.swedish;
				break;
			case "arabic":
				translation = category.arabic;
				break;
			case "greek":
				translation = category.greek;
				break;
			case "korean":
				translation = category.korean;
				break;
			case "japan":
				translation = category.japanese;
				break;
		}

		// A language matched in the switch can still have no text, so English is used as the
		// fallback.
		if (translation == null)
		{
			translation = category.english;
		}

		// Trimming makes padded values such as " hola " come back as "hola"; null after the
		// fallback becomes "".
		translation = translation == null ? "" : translation.trim();

		return translation;
	}

	/**
	 * Works like the category overload. preferSimplified changes the result only for the languages
	 * whose case picks between a Simplified field and the plain field, such as italian or
	 * vietnamese. For every other language the flag is ignored.
	 */
	public static String getTranslation(String language, Word word, boolean preferSimplified)
	{
		String translation = word.english;
		switch (language)
		{
			case "english":
				translation = word.english;
				break;
			case "french":
				translation = word.french;
				break;
			case "german":
				translation = word.german;
				break;
			case "italian":
				translation = preferSimplified ? word.italianSimplified : word.italian;
				break;
			case "indonesian":
				translation = word.indonesian;
				break;
			case "norwegian":
				translation = preferSimplified ? word.norwegianSimplified : word.norwegian;
				break;
			case "persian":
				translation = word.persian;
				break;
			case "polish":
				translation = preferSimplified ? word.polishSimplified : word.polish;
				break;
			case "romanian":
				translation = preferSimplified ? word.romanianSimplified : word.romanian;
				break;
			case "russian":
				translation = word.russian;
				break;
			case "spanish":
				translation = word.spanish;
				break;
			case "swahili":
				translation = word.swahili;
				break;
			case "turkish":
				translation = preferSimplified ? word.turkishSimplified : word.turkish;
				break;
			case "afrikaans":
				translation = word.afrikaans;
				break;
			case "cantonese":
				translation = word.cantonese;
				break;
			case "czech":
				translation = word.czech;
				break;
			case "filipino":
				translation = word.filipino;
				break;
			case "hungarian":
				translation = preferSimplified ? word.hungarianSimplified : word.hungarian;
				break;
			case "hebrew":
				translation = word.hebrew;
				break;
			case "finnish":
				translation = preferSimplified ? word.finnishSimplified : word.finnish;
				break;
			case "vietnamese":
				translation = preferSimplified ? word.vietnameseSimplified : word.vietnamese;
				break;
			case "hindi":
				translation = word.hindi;
				break;
			case "portuguese":
				translation = preferSimplified ? word.portugueseSimplified : word.portuguese;
				break;
			case "chinese":
				translation = word.chinese;
				break;
			case "arabic":
				translation = word.arabic;
				break;
			case "swedish":
				translation = word.swedish;
				break;
			case "danish":
				translation = word.danish;
				break;
			case "dutch":
				translation = word.dutch;
				break;
			case "thailand":
				translation = word.thai;
				break;
			case "urdu":
				translation = word.urdu;
				break;
			case "bulgarian":
				translation = word.bulgarian;
				break;
			case "greek":
				translation = word.greek;
				break;
			case "korean":
				translation = word.korean;
				break;
			case "japan":
				translation = word.japanese;
				break;
		}

		if (translation == null)
		{
			translation = word.english;
		}

		translation = translation == null ? "" : translation.trim();

		return translation;
	}

	/**
	 * Works like the category overload, with the same keys, the same English fallback and the same
	 * trimming.
	 */
	public static String getTranslation(String language, PhraseRecord phrase)
	{
		String translation = phrase.english;
		switch (language)
		{
			case "english":
				translation = phrase.english;
				break;
			case "french":
				translation = phrase.french;
				break;
			case "german":
				translation = phrase.german;
				break;
			case "italian":
				translation = phrase.italian;
				break;
			case "indonesian":
				translation = phrase.indonesian;
				break;
			case "norwegian":
				translation = phrase.norwegian;
				break;
			case "persian":
				translation = phrase.persian;
				break;
			case "polish":
				translation = phrase.polish;
				break;
			case "romanian":
				translation = phrase.romanian;
				break;
			case "russian":
				translation = phrase.russian;
				break;
			case "spanish":
				translation = phrase.spanish;
				break;
			case "swahili":
				translation = phrase.swahili;
				break;
			case "turkish":
				translation = phrase.turkish;
				break;
			case "afrikaans":
				translation = phrase.afrikaans;
				break;
			case "cantonese":
				translation = phrase.cantonese;
				break;
			case "czech":
				translation = phrase.czech;
				break;
			case "filipino":
				translation = phrase.filipino;
				break;
			case "hungarian":
				translation = phrase.hungarian;
				break;
			case "hebrew":
				translation = phrase.hebrew;
				break;
			case "finnish":
				translation = phrase.finnish;
				break;
			case "vietnamese":
				translation = phrase.vietnamese;
				break;
			case "hindi":
				translation = phrase.hindi;
				break;
			case "portuguese":
				translation = phrase.portuguese;
				break;
			case "chinese":
				translation = phrase.chinese;
				break;
			case "danish":
				translation = phrase.danish;
				break;
			case "dutch":
				translation = phrase.dutch;
				break;
			case "thailand":
				translation = phrase.thai;
				break;
			case "urdu":
				translation = phrase.urdu;
				break;
			case "bulgarian":
				translation = phrase.bulgarian;
				break;
			case "swedish":
				translation = phrase.swedish;
				break;
			case "arabic":
				translation = phrase.arabic;
				break;
			case "greek":
				translation = phrase.greek;
				break;
			case "korean":
				translation = phrase.korean;
				break;
			case "japan":
				translation = phrase.japanese;
				break;
		}

		if (translation == null)
		{
			translation = phrase.english;
		}

		translation = translation == null ? "" : translation.trim();

		return translation;
	}

	/**
	 * Builds a PendingIntent with the same request code 0 and the same receiver target as
	 * scheduleDailyAlarm, so the alarm manager treats it as the one that was scheduled and cancels
	 * it. Any failure while cancelling is swallowed.
	 */
	public static void cancelDailyAlarm(Context context)
	{
		int mId = 0;
		AlarmManager mAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent mIntent = new Intent(context, AlarmReceiver.class);
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, mId, mIntent, 134217730);
		try
		{
			mAlarm.cancel(mPendingIntent);
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * The first trigger is 07:00 today, with seconds and milliseconds kept from the current time.
	 * If that time has already passed, the alarm manager fires it right away and then repeats.
	 * interval is in minutes: 1440 gives 1440 * 60 * 1000 = 86,400,000 ms, a day. The product is
	 * int arithmetic, so interval must stay at or below 35791 to fit.
	 */
	public static void scheduleDailyAlarm(Context context, int interval)
	{
		int mId = 0;
		Intent mIntent = new Intent(context, AlarmReceiver.class);
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, mId, mIntent, 134217730);
		AlarmManager mAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 7);
		calendar.set(Calendar.MINUTE, 0);
		// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
		mAlarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval * 60 * 1000, mPendingIntent);
	}

	/**
	 * Reloads the bold font from assets on each call instead of going through fontCache, then
	 * wraps the whole title in one span.
	 */
	public static void setMenuTitleFont(Context ctx, MenuItem item)
	{
		Typeface boldFont = Typeface.createFromAsset(ctx.getResources().getAssets(), "fonts/Roboto_Bold.ttf");
		SpannableString spannableString = new SpannableString(item.getTitle());

		// The inclusive-inclusive flag also styles text inserted at either end of the span.
		spannableString.setSpan(new StyledTypefaceSpan("", boldFont), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		item.setTitle(spannableString);
	}

	/**
	 * Animates the text size from 16 to 28 and back to 16 over 200 ms. A repeat count of 1 runs
	 * the animation twice, so the pulse takes 400 ms in all. The highlight background is set on
	 * every frame, and the normal one is restored only when the animation ends.
	 */
	public static void pulseView(final View view)
	{
		ValueAnimator vanim = ValueAnimator.ofFloat(16, 28, 16);
		vanim.setDuration(200);
		vanim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// Only TextView and EditText get a size change; any other view still gets the
				// background swap.
				float val = (float) animation.getAnimatedValue();
				if (view instanceof TextView)
				{
					((TextView) view).setTextSize(val);
				}
				else if (view instanceof EditText)
				{
					((EditText) view).setTextSize(val);
				}
				view.setBackgroundResource(R.drawable.selector_del);
			}
		});
		vanim.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				view.setBackgroundResource(R.drawable.selector_items);
			}
		});
		vanim.setRepeatCount(1);
		vanim.start();
	}

	/**
	 * Reads the font path at fontFamilyIndex from the styled attributes. If the attribute is
	 * absent the path is null, applyFont returns false and the view keeps its current typeface.
	 * The TypedArray is recycled after the font is applied.
	 */
	public static void applyTypefaceFromAttrs(View view, Context context, AttributeSet attrs, int[] attributeSets, int fontFamilyIndex)
	{
		TypedArray textViewAttrs = context.obtainStyledAttributes(attrs, attributeSets);
		String fontPath = textViewAttrs.getString(fontFamilyIndex);
		applyFont(view, context, fontPath);
		textViewAttrs.recycle();
	}

	public static boolean isJellyBeanOrLater()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * Returns false for an empty or null path or for any failure in loading or applying the font,
	 * and true once the typeface is set.
	 */
	private static boolean applyFont(View view, final Context context, final String fontPath)
	{
		if (TextUtils.isEmpty(fontPath))
		{
			return false;
		}
		try
		{
			Typeface typeface = loadTypeface(context, fontPath);
			if (view instanceof TextView)
			{
				((TextView) view).setTypeface(typeface);
			}
			else
			{
				((Button) view).setTypeface(typeface);
			}
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static boolean showRomanization(AppPrefs prefs, String romanization)
	{
		// The result comes only from the romanization preference. The romanization argument plays
		// no part.
		return prefs.getShowRomanization();
	}

	/**
	 * Unlike isEmptyText, this also treats the literal text "null" as empty, but not
	 * whitespace-only text.
	 */
	public static boolean isNullOrEmptyText(String string)
	{
		return string == null || "".equals(string) || "null".equals(string);
	}

	/**
	 * On API 23 and above the overload that takes a theme is used, with a null theme; older
	 * versions use the one-argument call.
	 */
	public static int getColorCompat(Context c, int id)
	{
		final int version = Build.VERSION.SDK_INT;
		Resources resources = c.getResources();
		if (version >= Build.VERSION_CODES.M)
		{
			return resources.getColor(id, null);
		}
		else
		{
			return resources.getColor(id);
		}
	}

	/**
	 * The context must be an Activity, because the window manager is reached through the cast. Any
	 * other context throws ClassCastException, and so do getScreenHeight and getScreenWidth.
	 */
	private static DisplayMetrics getDisplayMetrics(Context context)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * Asks the package manager which activities accept a plain-text send. It keeps those whose
	 * package name contains one of the listed substrings, so any package containing "gm" matches
	 * as well. Each kept app gets its own explicit intent carrying the store page of this package
	 * as text, with appName in the subject. The first intent becomes the chooser's base, and the
	 * rest are offered as extra initial choices.
	 */
	public static void shareApp(final Context context, String appName)
	{
		try
		{
			final String appUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
			final Intent text = new Intent(Intent.ACTION_SEND);
			text.putExtra(Intent.EXTRA_TEXT, appName);
			text.setType("text/plain");

			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			final PackageManager pm = context.getPackageManager();
			List<ResolveInfo> resInfo = pm.queryIntentActivities(text, 0);
			for (ResolveInfo info : resInfo)
			{
				String packageName = info.activityInfo.packageName;
				if (packageName.contains("facebook") || packageName.contains("twitter") || packageName.contains("mail") || packageName.contains("gm") || packageName.contains("sms"))
				{
					Intent targetedShareIntent = new Intent();
					targetedShareIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
					targetedShareIntent.setAction(Intent.ACTION_SEND);
					targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, appName + " 9000 words and phrases");
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, appUrl);
					targetedShareIntent.putExtra(Intent.EXTRA_STREAM, context.getString(R.string.app_name));
					targetedShareIntent.setType("text/plain");
					targetedShareIntent.setPackage(packageName);
					targetedShareIntents.add(targetedShareIntent);
				}
			}
			// If no app matched, remove(0) throws IndexOutOfBoundsException. The catch below
			// prints it, and no chooser is shown.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
			context.startActivity(chooserIntent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns true for null or "" only; whitespace and the text "null" count as non-empty here.
	 */
	public static boolean isEmptyText(String string)
	{
		boolean result = true;
		try
		{
			result = (string == null || "".equals(string));
		}
		catch (Exception ignored)
		{
		}
		return result;
	}

	/**
	 * The height comes from the display metrics of the Activity's default display, in pixels.
	 */
	public static int getScreenHeight(Context context)
	{
		DisplayMetrics metrics = getDisplayMetrics(context);
		return metrics.heightPixels;
	}

	/**
	 * On API 21 and above the overload that takes a theme is used, with a null theme.
	 */
	public static Drawable getDrawableCompat(Context c, int id)
	{
		final int version = Build.VERSION.SDK_INT;
		Resources resources = c.getResources();
		if (version >= Build.VERSION_CODES.LOLLIPOP)
		{
			return resources.getDrawable(id, null);
		}
		else
		{
			return resources.getDrawable(id);
		}
	}

	/**
	 * Tries the market scheme first, which a store app handles. When no activity handles it, the
	 * web page is opened instead. That second call is not caught, so it throws if nothing can view
	 * the page either.
	 */
	public static void openPlayStoreListing(final Context context, final String packageName)
	{
		try
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		}
		catch (ActivityNotFoundException anfe)
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	public static int getScreenWidth(Context context)
	{
		DisplayMetrics metrics = getDisplayMetrics(context);
		return metrics.widthPixels;
	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network, so that case counts as
	 * not connected.
	 */
	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/**
	 * Opens a publisher search with the same fallback as openPlayStoreListing: the market scheme
	 * first, then the web search page. The fallback throws if no activity can view it.
	 */
	public static void openDeveloperPage(Context context)
	{
		try
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub: SampleStudio")));
		}
		catch (ActivityNotFoundException anfe)
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub: SampleStudio")));
		}
	}
}
