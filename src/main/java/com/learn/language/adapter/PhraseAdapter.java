/*
 * Binds a list of Phrase objects to RecyclerView rows that show Korean and English text, and
 * forwards row taps and long presses to a PhraseClickListener. Each holder captures the listener
 * and the screen width when it is created, and it receives its Phrase each time its row is bound.
 * As a result, a click always reports the phrase most recently bound to that row.
 */
package com.learn.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.language.learnkorean.R;
import com.learn.language.model.Phrase;
import com.learn.language.misc.AppUtils;

import java.util.ArrayList;

public class PhraseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private ArrayList<Phrase> phrases;
	private int screenWidth;
	private Context context;
	private PhraseClickListener listener;
	
	/**
	 * Holders copy the listener when they are created, so this must be called before rows are
	 * first created; holders made earlier keep the old listener.
	 */
	public void setItemListener(PhraseClickListener listener) {	
		this.listener = listener;
	}
	
	public PhraseAdapter(Context context, ArrayList<Phrase> phrases) {		
		this.phrases = phrases;
		this.context = context;
		// Read once here and used by every holder to scale the Korean text size.
		this.screenWidth = AppUtils.getScreenWidth(this.context);
	}
	
	@Override
	public int getItemViewType(int position) {
		// Returning the position makes each row its own view type, so RecyclerView pools holders
		// per position and never reuses one position's holder for another.
		return position;
	}
	
	public void setPhrases(ArrayList<Phrase> phrases) {
		// Only swaps the reference; rows redraw once the caller notifies the adapter.
		this.phrases = phrases;
	}

	public interface PhraseClickListener {
		void onPhraseClick(Phrase phrase);
		void onPhraseLongClick(Phrase phrase);
	}
	
	@Override
	public int getItemCount() {
		// A null list shows as empty rather than throwing.
		if (phrases == null) {
			return 0;
		}
		return phrases.size();
	}	
	
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Phrase item = phrases.get(position);	
		bindPhrase((PhraseViewHolder) holder, item);
	}
	
	private void bindPhrase(PhraseViewHolder holder, Phrase phrase) {
		holder.phrase = phrase;
		holder.koreanText.setText(phrase.korean);
		holder.englishText.setText(phrase.english); 
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hangul_recycle_adapter, parent, false);
		return new PhraseViewHolder(context, rowView, this.listener);
	}
	
	public class PhraseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		private Context context;
		private Phrase phrase;
		private TextView koreanText;
		private TextView englishText;
		private PhraseClickListener listener;

		private PhraseViewHolder(Context context, View itemView, PhraseClickListener listener) {
			super(itemView);	
			this.context = context;
			this.listener = listener;
			koreanText = itemView.findViewById(R.id.tvKorean);
			englishText = itemView.findViewById(R.id.tvEnglish);	
			
			// Korean text scales with the screen width: a 1080-pixel-wide screen gives 32.4, which
			// setTextSize reads as scaled pixels.
			double fontSize = .03 * screenWidth;
			koreanText.setTextSize((float) fontSize);
			
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The tapped row is tinted grey before the listener runs.
			v.setBackgroundColor(AppUtils.getColorCompat(this.context, R.color.grey));
			if (listener != null) {
				listener.onPhraseClick(this.phrase);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (listener != null) {
				listener.onPhraseLongClick(this.phrase);
			}				
			// Returning true consumes the long press, so no ordinary click follows it.
			return true;
		}
	}

}
