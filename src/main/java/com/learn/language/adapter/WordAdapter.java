/*
 * Fills ListView rows for a list of Word entries. Each row shows a title in the language named by
 * the app's lang string, an optional romanization line, and a translation into the language list
 * chosen in AppPrefs, plus favorite, example, copy and read indicators. getView reuses inflated
 * rows through a holder kept in the view tag and resets per-row state on every call.
 * setMatchString paints the part of a label that matches the search query in bold red. A favorite
 * tap changes the Word in memory and writes the flag through WordDao.
 */
package com.learn.language.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.language.learnkorean.R;
import com.learn.language.ExampleActivity;
import com.learn.language.database.WordDao;
import com.learn.language.model.Word;
import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class WordAdapter extends ArrayAdapter<Word> {
	private ArrayList<Word> words;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	/**
	 * Null or empty turns highlighting off in setMatchString.
	 */
	private String searchQuery = null;
	private AppPrefs settings;
	private boolean showCopyButton;
	
	public WordAdapter(Context context, ArrayList<Word> list) {
		super(context, 0, list);
		this.context = context;
		// getCount and getItem read this field rather than ArrayAdapter's own list, so setWords
		// changes what is shown while the superclass keeps the constructor's list.
		this.words = list;	
		inflater = LayoutInflater.from(context);	
		settings = new AppPrefs(this.context);
	}
	
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;		
	}
	
	private void updateWordRecord(int favorite, int wordId) {					
		// A new DAO is made per tap, and the database is reset and opened before the write.
		WordDao dao = new WordDao(context);
		try {
			dao.resetDatabase();	
			dao.openDatabase();
			dao.setFavorite(favorite, wordId);
			dao.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				dao.close();
			}catch (Exception e) {
				e.printStackTrace();
			}	
		}	
	}
	
	/**
	 * Sets the text to highlight in the item labels.
	 */
	public void setSearchQuery(String search) {
		this.searchQuery = search;		
	}
	
	public void setWords(ArrayList<Word> words) {
		// Only swaps the list; the list view refreshes once the caller notifies the adapter.
		this.words = words;
	}
	
	public void setShowCopyButton(boolean show) {
		this.showCopyButton = show;
	}
	
	public boolean isShowCopyButton() {
		return this.showCopyButton;
	}
	
	private class WordViewHolder {
		private TextView english;
		private TextView pinyin;
		private TextView title;		
		private ImageView favoriteButton;
		private ImageView exampleButton;
		private ImageView copyButton;
		private ImageView readButton;
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public Word getItem(int position) {
		return words.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WordViewHolder holder;
		// A row is inflated and its views are looked up only once; a recycled row brings its
		// holder back through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.detail_adapter, parent, false);				
			holder = new WordViewHolder();				
			holder.title =  convertView.findViewById(R.id.tvTitle);
			holder.pinyin =  convertView.findViewById(R.id.tvPinyin);
			holder.english  =  convertView.findViewById(R.id.tvEnglish);			
			holder.favoriteButton =  convertView.findViewById(R.id.imgFav);
			holder.exampleButton =  convertView.findViewById(R.id.imgEx);
			holder.copyButton = convertView.findViewById(R.id.imgCopy);
			holder.readButton = convertView.findViewById(R.id.imgRead);
			convertView.setTag(holder);
		}else {
			holder = (WordViewHolder) convertView.getTag();
		}
		
		final Word item = getItem(position);
		
		// Each visual state is set on both branches because a recycled row still carries the
		// previous word's background, icon and visibility.
		if (position == this.selectedPosition) {
			convertView.setBackgroundColor(AppUtils.getColorCompat(context, R.color.bg_solid));
		}else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		if (item.favorite == 1) {
			holder.favoriteButton.setImageResource(R.drawable.ic_favorite_active);
		}else {
			holder.favoriteButton.setImageResource(R.drawable.ic_favorite_off);
		}
		
		if (item.isRead == 1) {
			holder.readButton.setVisibility(View.VISIBLE);
		}else {
			holder.readButton.setVisibility(View.INVISIBLE);
		}
		
		// title uses the language list from preferences and feeds the translation line and the
		// example screen; langText uses the app's lang string and feeds the title line and the
		// clipboard.
		final String title = AppUtils.getTranslation(settings.getLangueList(), item, true);
		final String langText = AppUtils.getTranslation(context.getString(R.string.lang), item, true);
		
		// Copy mode hides the favorite and example buttons and copies langText as plain text
		// labelled "phrase".
		if (this.showCopyButton) {
			holder.favoriteButton.setVisibility(View.GONE);
			holder.exampleButton.setVisibility(View.GONE);
			holder.copyButton.setVisibility(View.VISIBLE);
			
			holder.copyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("phrase", langText);
					clipboard.setPrimaryClip(clip);
					Toast.makeText(context, context.getString(R.string.label_notification_copy_clipboard), Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		// Manage interaction with the button clicks
		holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {								
				// Any value other than 0 counts as a favorite, so a tap turns it to 0. The new
				// value is stored on the in-memory Word first and then written to the database.
				if (item.favorite == 0) {
					item.favorite = 1;
					((ImageView) v).setImageResource(R.drawable.ic_favorite_active);
				}else {
					item.favorite = 0;
					((ImageView) v).setImageResource(R.drawable.ic_favorite_off);
			
				}
				updateWordRecord(item.favorite, item.id);						
			}
		});
	
		holder.exampleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ExampleActivity.class);
				// Starting an activity from a context that is not an Activity requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The id travels as a String, so the receiving side reads a string extra.
				intent.putExtra("wordId", String.valueOf(item.id));
				intent.putExtra("title", title);
				context.startActivity(intent);				
			}
		});
		
		setMatchString(holder.title, langText, item, false);		
		holder.english.setTextColor(Color.parseColor(settings.getNativeColor()));
		holder.pinyin.setTextColor(Color.parseColor(settings.getRomaColor()));
				
		if (AppUtils.showRomanization(settings, item.pinyin)) {	
			holder.pinyin.setVisibility(View.VISIBLE);
			setMatchString(holder.pinyin, item.pinyin, item, false);
		}else {
			holder.pinyin.setVisibility(View.GONE);
		}		

		// When the chosen language is the app's own, both getTranslation calls use the same
		// language and the translation line would repeat the title, so it is hidden.
		if (context.getString(R.string.lang).equals(settings.getLangueList())) {
			holder.english.setVisibility(View.GONE);
		}
		
		setMatchString(holder.english, title, item, true);
		
		return convertView;
	}	
	
	private void setMatchString(TextView tvLabel, String langText, Word item, boolean isNative) {
		if (searchQuery != null && !searchQuery.isEmpty()) {
			String text = langText;
			// For the translation line the search runs over the getTranslation text with false,
			// but the span is placed on langText, so the indices can fall outside it.
			if (isNative) {
				text = AppUtils.getTranslation(settings.getLangueList(), item, false);
			}
			
			// Matching ignores case, and Locale.US keeps the lowercasing independent of the device
			// locale. For example, the query "app" in "Apple" gives index 0 and lastIndex 3, so
			// the first three characters are marked.
			int index = text.toLowerCase(Locale.US).indexOf(searchQuery.toLowerCase(Locale.US));
			int stringLength = searchQuery.length();
			int lastIndex = index + stringLength;
			
			if (index != -1) {					
				// If setSpan rejects the range, the exception is swallowed and control falls
				// through to set the plain text.
				try {
					Spannable spannable = new SpannableString(langText);
					// A single empty state set matches every state, so the highlight is red
					// whatever state the view is in.
					ColorStateList red = new ColorStateList(new int[][]{new int[]{}}, new int[] { Color.RED });
					TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, red, null);
					spannable.setSpan(highlightSpan, index, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					tvLabel.setText(spannable);
					return;
				}catch (Exception e) {
				}
			}				
		}		
		
		// Reached when there is no query, no match, or a rejected span.
		tvLabel.setText(langText);
	}
	
}
