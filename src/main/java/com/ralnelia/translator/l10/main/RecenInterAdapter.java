/*
 * Binds Sentence items to rows of one of two list layouts, chosen by the layout id given to the
 * constructor: a delete list with checkboxes, and a browse list whose rows open a detail screen.
 * The constructor sizes up the screen once, and getView then fills up to seven user-language word
 * views and one other-language text per row, stopping early once the measured text grows too wide.
 * In the delete layout, checkbox changes go through onCheckedChanged, which keeps checked sentence
 * ids in alc and forwards each change to the optional listener. getView reads alc back so recycled
 * rows show the right state. In the browse layout, onItemClick reads the row's id, updates DTO and
 * starts SentenceDetail inside the tab host that owns the current activity.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.vo.Sentence;

import java.util.ArrayList;

public class RecenInterAdapter extends ArrayAdapter<Sentence> implements
		AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Same list that is passed to super; getView reads rows from it by position.
	 */
	private ArrayList<Sentence> mItems;
	/**
	 * Layout id given by the caller. It picks the branch in getView and decides whether
	 * onItemClick does anything.
	 */
	private int textViewResourceId;
	private Context mContext;

	private boolean isPhone = true;
	// 화면이 xxhdpi(1080*1920)면 textSize를 고정값으로 지정한다.
	private boolean isXXHDPI = false;
	/**
	 * Ids of the checked sentences in the delete layout. onCheckedChanged adds an id only if it is
	 * absent, so each id appears at most once.
	 */
	private ArrayList<Integer> alc;

	public RecenInterAdapter(Context context, int textViewResourceId,
			ArrayList<Sentence> items,
			OnDeleteItemCheckedListener mCheckListener) {
		super(context, textViewResourceId, items);
		this.mItems = items;
		this.textViewResourceId = textViewResourceId;
		mContext = context;
		this.mCheckListener = mCheckListener;
		alc = new ArrayList<Integer>();

		// 화면이 xxhdpi(1080*1920)인지 판별한다.
		int portrait_width_pixel = Math.min(
				context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
		// Taking min and max makes the test independent of orientation: a 1920x1080 landscape
		// screen gives width 1080 and height 1920.
		int portrait_height_pixel = Math.max(
				context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);

		int dots_per_virtual_inch = context.getResources().getDisplayMetrics().densityDpi;

		// Both operands are ints, so the inch count is truncated before the compare. For example,
		// 1080/420 gives 2 and counts as a phone, while 1600/320 gives 5 and does not. Only phones
		// can get the xxhdpi flag.
		if (portrait_width_pixel / dots_per_virtual_inch <= 2.0f) {
			isPhone = true;
			// Both sides must reach the threshold, so a 1080x1800 screen stays non-xxhdpi.
			if (portrait_width_pixel >= 1080 && portrait_height_pixel >= 1920)
				isXXHDPI = true;
			else
				isXXHDPI = false;
		} else
			isPhone = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// Dividing the pixel dimension by scaledDensity turns it back into sp, the unit
		// setTextSize(float) takes. For example, 30px at scaledDensity 2.0 becomes 15sp.
		float answer_other_textsize = mContext.getResources().getDimension(
				R.dimen.answer_other_textsize) / mContext.getResources().getDisplayMetrics().scaledDensity;
		float normal_other_textsize = mContext.getResources().getDimension(
				R.dimen.normal_other_textsize) / mContext.getResources().getDisplayMetrics().scaledDensity;
		float answer_user_textsize = mContext.getResources().getDimension(
				R.dimen.answer_user_textsize) / mContext.getResources().getDisplayMetrics().scaledDensity;
		float normal_user_textsize = mContext.getResources().getDimension(
				R.dimen.normal_user_textsize) / mContext.getResources().getDisplayMetrics().scaledDensity;

		// 화면이 xxhdpi(1080*1920)면 textSize를 고정값으로 지정한다.
		if (isXXHDPI) {
			// On xxhdpi phones these fixed sp sizes replace all four resource-based sizes.
			answer_other_textsize = 15.0f;
			normal_other_textsize = 17.0f;
			answer_user_textsize = 17.0f;
			normal_user_textsize  = 22.0f;
		}

		switch (textViewResourceId) {

		case R.layout.recent_delete:
			// Reuses the recycled row when one is given and inflates only when convertView is
			// null.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.recent_delete, null);
			}

			final Sentence ss = mItems.get(position);
			if (ss != null) {
				final LinearLayout ll = (LinearLayout) v
						.findViewById(R.id.listLL3);
				final ImageView arrow = (ImageView) v
						.findViewById(R.id.img_reply);

				final CheckBox ch = (CheckBox) v
						.findViewById(R.id.delete_list_check);
				final TextView[] AtOnceListText = {
						(TextView) v.findViewById(R.id.RecentWordText11),
						(TextView) v.findViewById(R.id.RecentWordText12),
						(TextView) v.findViewById(R.id.RecentWordText13),
						(TextView) v.findViewById(R.id.RecentWordText14),
						(TextView) v.findViewById(R.id.RecentWordText15),
						(TextView) v.findViewById(R.id.RecentWordText16),
						(TextView) v.findViewById(R.id.RecentWordText17) };
				final TextView tv3 = (TextView) v
						.findViewById(R.id.RecentWordText2);

				// Resets all seven word views to empty, blank background and GONE, because a
				// recycled row still holds the previous sentence; only the views filled below
				// become visible again. The font is thaiFont when the user language value is 8.
				for (int i = 0; i < AtOnceListText.length; i++) {
					AtOnceListText[i].setText("");
					AtOnceListText[i].setBackgroundResource(R.drawable.blank);
					AtOnceListText[i].setVisibility(View.GONE);
					if (DTO.getUser_lang() == 8) {
						AtOnceListText[i]
								.setTypeface(SentenceDetail.thaiFont);
					} else {
						AtOnceListText[i]
								.setTypeface(SentenceDetail.nomalFont);
					}
				}
				if (DTO.getOther_lang() == 8) {
					tv3.setTypeface(SentenceDetail.thaiFont);
				} else {
					tv3.setTypeface(SentenceDetail.nomalFont);
				}

				if (ch != null)
					ch.setHint(Integer.toString(ss.getId()));
				if (AtOnceListText != null) {
					String buffer = new String();
					// Each entry is a String array. With two or more elements and a first element
					// other than "0", element 1 is shown on the converted-word background in the
					// change color. Otherwise element 1 is shown if present, else element 0. In
					// this branch buffer gets element 0 even when element 1 is shown.
					for (int j = 0; j < ss.getUser_langs().size()
							&& j < AtOnceListText.length; j++) {
						int background = 0;
						int newTextColor;
						if (ss.isQa()) {
							newTextColor = getContext().getResources().getColor(
									R.color.recent_Answer_text);
						} else {
							newTextColor = getContext().getResources().getColor(
									R.color.recent_Normal_text);
						}
						String newText;
						if ((ss.getUser_langs().get(j)).length > 1
								&& !(ss.getUser_langs().get(j))[0].equals("0")) {

							buffer += (ss.getUser_langs().get(j))[1];
							newText = (ss.getUser_langs().get(j))[1];
							background = R.drawable.bg_convert_list;

							newTextColor = getContext().getResources()
									.getColor(R.color.change_text_color);
						} else {
							if ((ss.getUser_langs().get(j)).length > 1) {
								newText = (ss.getUser_langs().get(j))[1];
							} else {
								newText = (ss.getUser_langs().get(j))[0];
							}
							buffer += (ss.getUser_langs().get(j))[0];
						}
						// Measures the accumulated buffer with a 24-unit default Paint, not with
						// the view's own font or size. Once the width passes 294, the current word
						// is shown single-line and the loop stops, so later views stay GONE. For
						// example, if three words measure 250 and the fourth brings it to 310, the
						// fourth is shown and words five to seven stay hidden.
						Paint paint = new Paint();
						paint.setTextSize(24);
						float width = paint.measureText(buffer, 0,
								buffer.length());

						if (width > 294) {
							if (ss.isQa())
								AtOnceListText[j]
										.setTextSize(answer_user_textsize);
							else
								AtOnceListText[j]
										.setTextSize(normal_user_textsize);
							AtOnceListText[j].setSingleLine(true);

							AtOnceListText[j].setText(newText);
							AtOnceListText[j].setBackgroundResource(background);

							AtOnceListText[j].setTextColor(newTextColor);
							AtOnceListText[j].setVisibility(View.VISIBLE);
							break;
						} else {

							if (ss.isQa())
								AtOnceListText[j]
										.setTextSize(answer_user_textsize);
							else
								AtOnceListText[j]
										.setTextSize(normal_user_textsize);
							AtOnceListText[j].setText(newText);
							AtOnceListText[j].setBackgroundResource(background);
							AtOnceListText[j].setTextColor(newTextColor);
							AtOnceListText[j].setVisibility(View.VISIBLE);
						}
					}
				}
				// The other-language text gets its size and color from whether the sentence is a
				// question (isQa).
				if (tv3 != null) {

					if (ss.isQa()) {
						tv3.setTextSize(answer_other_textsize);
						tv3.setTextColor(getContext().getResources().getColor(
								R.color.recent_Answer_text_s));
					} else {
						tv3.setTextSize(normal_other_textsize);
						tv3.setTextColor(getContext().getResources().getColor(
								R.color.recent_Normal_text_s));
					}

					tv3.setText(ss.getOtherText());
				}
				// The listener is attached before setChecked below. When the recycled box's state
				// differs, onCheckedChanged runs; its alc update is then a no-op, but
				// mCheckListener still receives the call.
				ch.setOnCheckedChangeListener(this);

				// cnt becomes non-zero only if this sentence's id is found in alc, which restores
				// the checked state for the recycled view.
				int cnt = 0;
				for (int i = 0; i < alc.size(); i++) {
					if (alc.get(i) == ss.getId()) {
						ch.setChecked(true);
						cnt++;
						break;
					}
				}
				if (cnt == 0) {
					ch.setChecked(false);
				}

				// 질문문장인 경우에는 체크박스를 숨긴다(GONE)
				if (ss.isQa()) {
					ch.setVisibility(View.GONE);
					// Question rows get the answer background and the reply arrow; other rows get
					// the normal background with the arrow hidden.
					v.setBackgroundDrawable(getContext().getResources()
							.getDrawable(R.drawable.bg_listitem_answer));
					arrow.setVisibility(View.VISIBLE); // 리스트에 ">" 표시 표시하기
				} else {
					ch.setVisibility(View.VISIBLE);
					v.setBackgroundDrawable(getContext().getResources()
							.getDrawable(R.drawable.bg_listitem_normal));
					arrow.setVisibility(View.GONE);
				}
				// Tapping the row area toggles the checkbox only for non-question rows, and the
				// toggle then reaches onCheckedChanged.
				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ss.isQa()) {
							ch.toggle();
						}
					}
				});

			}
			break;
		case R.layout.recentlist:
			// Casting parent assumes this adapter is attached to a ListView in this layout.
			ListView lv = (ListView) parent;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.recentlist, null);
			}

			final Sentence s = mItems.get(position);
			if (s != null) {
				LinearLayout layout = (LinearLayout) v
						.findViewById(R.id.Divider);
				final ImageView arrow = (ImageView) v
						.findViewById(R.id.img_reply);
				final TextView[] AtOnceListText = {
						(TextView) v.findViewById(R.id.RecentWordText01),
						(TextView) v.findViewById(R.id.RecentWordText02),
						(TextView) v.findViewById(R.id.RecentWordText03),
						(TextView) v.findViewById(R.id.RecentWordText04),
						(TextView) v.findViewById(R.id.RecentWordText05),
						(TextView) v.findViewById(R.id.RecentWordText06),
						(TextView) v.findViewById(R.id.RecentWordText07) };

				for (int i = 0; i < AtOnceListText.length; i++) {
					AtOnceListText[i].setText("");
					AtOnceListText[i].setBackgroundResource(R.drawable.blank);
					AtOnceListText[i].setVisibility(View.GONE);
					if (DTO.getUser_lang() == 8) {
						AtOnceListText[i]
								.setTypeface(SentenceDetail.thaiFont);
					} else {
						AtOnceListText[i]
								.setTypeface(SentenceDetail.nomalFont);
					}
				}

				final TextView AtOnceListText1 = (TextView) v
						.findViewById(R.id.RecentWordText2);
				// Holds the sentence id as text; onItemClick parses it back to find the sentence.
				final TextView _idText = (TextView) v
						.findViewById(R.id.RecentIdText);

				if (DTO.getOther_lang() == 8) {
					AtOnceListText1.setTypeface(SentenceDetail.thaiFont);
				} else {
					AtOnceListText1.setTypeface(SentenceDetail.nomalFont);
				}

				if (_idText != null)
					_idText.setText(Integer.toString(s.getId()));

				if (AtOnceListText != null) {
					String buffer = new String();
					for (int j = 0; j < s.getUser_langs().size()
							&& j < AtOnceListText.length; j++) {
						int newTextColor;
						if (s.isQa()) {
							newTextColor = getContext().getResources().getColor(
									R.color.recent_Normal_text);
						} else {
							newTextColor = getContext().getResources().getColor(
									R.color.recent_Normal_text);
						}

						int background = 0;
						String newText;
						if ((s.getUser_langs().get(j)).length > 1
								&& !(s.getUser_langs().get(j))[0].equals("0")) {
							// Converted words pass through DTO.getEliminateBlank before display
							// and measuring, unlike in the delete layout.
							newText = DTO.getEliminateBlank((s.getUser_langs()
									.get(j))[1]);

							buffer += newText;

							background = R.drawable.bg_convert_list;

							newTextColor = getContext().getResources()
									.getColor(R.color.change_text_color);

						} else {
							if ((s.getUser_langs().get(j)).length > 1) {
								newText = (s.getUser_langs().get(j))[1];
							} else {
								newText = (s.getUser_langs().get(j))[0];
							}
							buffer += newText;

						}
						Paint paint = new Paint();
						paint.setTextSize(24);
						float width = paint.measureText(buffer, 0,
								buffer.length());
						if (width > 294) {
							if (s.isQa())
								AtOnceListText[j]
										.setTextSize(answer_user_textsize);
							else
								AtOnceListText[j]
										.setTextSize(normal_user_textsize);
							AtOnceListText[j].setSingleLine(true);
							AtOnceListText[j].setText(newText);
							AtOnceListText[j].setBackgroundResource(background);
							AtOnceListText[j].setTextColor(newTextColor);
							AtOnceListText[j].setVisibility(View.VISIBLE);
							break;
						} else {
							if (s.isQa())
								AtOnceListText[j]
										.setTextSize(answer_user_textsize);
							else
								AtOnceListText[j]
										.setTextSize(normal_user_textsize);
							AtOnceListText[j].setText(newText);
							AtOnceListText[j].setBackgroundResource(background);
							AtOnceListText[j].setTextColor(newTextColor);
							AtOnceListText[j].setVisibility(View.VISIBLE);

						}
					}
				}
				if (AtOnceListText1 != null) {

					if (s.isQa()) {
						AtOnceListText1.setTextSize(answer_other_textsize);
						AtOnceListText1.setTextColor(getContext()
								.getResources().getColor(
										R.color.recent_Answer_text_s));
					} else {
						AtOnceListText1.setTextSize(normal_other_textsize);
						AtOnceListText1.setTextColor(getContext()
								.getResources().getColor(
										R.color.recent_Normal_text_s));
					}

					AtOnceListText1.setText(s.getOtherText());
				}

				if (s.isQa()) {
					v.setBackgroundDrawable(getContext().getResources()
							.getDrawable(R.drawable.bg_listitem_answer));
					arrow.setVisibility(View.VISIBLE); // 리스트에 ">" 표시 표시하기
				} else {
					v.setBackgroundDrawable(getContext().getResources()
							.getDrawable(R.drawable.bg_listitem_normal));
					arrow.setVisibility(View.GONE);
				}
			}

			// Set on every bind. setOnItemClickListener replaces the previous listener, so the
			// ListView keeps a single one, this adapter.
			lv.setOnItemClickListener(this);

			break;
		}

		return v;
	}

	/**
	 * May be null; onCheckedChanged checks it before calling.
	 */
	private OnDeleteItemCheckedListener mCheckListener;

	public interface OnDeleteItemCheckedListener {
		void onDeleteItemChecked(CompoundButton buttonView, boolean isChecked);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CheckBox cb = (CheckBox) buttonView;

		// The outside listener is told before alc changes, so it cannot see the updated set from
		// here.
		if (mCheckListener != null)
			mCheckListener.onDeleteItemChecked(buttonView, isChecked);

		// On check the id is added unless already present. On uncheck only the first matching
		// entry is removed, and nothing happens if the id is absent.
		if (isChecked) {
			for (int i = 0; i < alc.size(); i++) {
				if (alc.get(i) == Integer.parseInt(buttonView.getHint()
						.toString())) {
					return;
				}
			}
			alc.add(Integer.parseInt(buttonView.getHint().toString()));
		} else {
			for (int i = 0; i < alc.size(); i++) {
				if (alc.get(i) == Integer.parseInt(cb.getHint().toString())) {
					alc.remove(i);
					break;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The delete layout takes no action here; its rows handle taps through the listener set in
		// getView.
		if (textViewResourceId == R.layout.recent_delete) {
		} else {
			// If the row has no ll_2 container, the click is ignored.
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_2);
			if (ll == null)
				return;
			TextView _idText = (TextView) ll.findViewById(R.id.RecentIdText);
			// Parses the id text written in getView; a non-numeric text would throw
			// NumberFormatException.
			int _id = Integer.parseInt(_idText.getText().toString());
			// 문장번호와 ID 목록상의 위치가 다르므로 위치를 찾아간다
			for (int i = 0; i < DTO.getIdList().length; i++) {
				// Stores the first matching index; if the id is not in the list, the previous
				// position stays unchanged.
				if (_id == DTO.getIdList()[i]) {
					DTO.setIdListPosition(i);
					break;
				}
			}
			Intent go_SentenceDetail = new Intent(mContext,
					SentenceDetail.class);
			// RecentList sets both the "request" extra and the detail request to 1. BookMarkList
			// sets only the detail request, to 2. Any other context sets neither.
			if (mContext instanceof RecentList) {
				go_SentenceDetail.putExtra("request", 1);
				DTO.setDetailRequest(1);
			} else if (mContext instanceof BookMarkList)
				DTO.setDetailRequest(2);

			go_SentenceDetail.putExtra("com.ralnelia.translator.l10.main.sentenceId",
					_id);
			// The cast requires mContext to be an Activity.
			DTO.setActivity((Activity) mContext);
			// Any detail activity already registered in DTO is finished before the new one starts.
			if (DTO.getDetailActivity() != null)
				DTO.getDetailActivity().finish();

			// A RecentList activity sits two parent levels below TabHost_fourthTab, and a
			// BookMarkList one level below TabHost_thirdTab. Other contexts start nothing.
			if (mContext instanceof RecentList) {
				TabHost_fourthTab parent8 = (TabHost_fourthTab) ((Activity) mContext)
						.getParent().getParent();
				parent8.startChildActivity("some id", go_SentenceDetail);
			} else if (mContext instanceof BookMarkList) {
				TabHost_thirdTab parent9 = (TabHost_thirdTab) ((Activity) mContext)
						.getParent();
				parent9.startChildActivity("some id", go_SentenceDetail);
			}

		}

	}
}
