package com.gallaria.android.key.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.ChannelTV;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MediaController extends FrameLayout {

	private Handler mHandlerSeek;
	private Runnable mRunnableSeek;

	private Handler mHandlerSeekAudio;
	private Runnable mRunnableSeekAudio;

	/**
	 * This field is static, so it holds the last highlighted button across every MediaController
	 * instance.
	 */
	private static TextView mCurBtnEpisode = null;
	private LinearLayout mlistEpButton;
	private View.OnClickListener mChoosenEpisodeListener;

	private VideoView mVideoView;

	private Context mContext;

	public RelativeLayout mRelativeLayoutSlider;
	public ProgressBar mWaitingLoading;

	private ImageView ivPin, ivBlue, ivRed, ivGreen, ivWhilte, ivYello;

	private LinearLayout ll2, ll3, ll4, ll5;
	private Button llSelectEpi;
	private LinearLayout llCC, llAudio, llAudioNew;

	// subtitle options layout
	private LinearLayout llSubAdvenceOption;
	private TextView tvSubSize20, tvSubSize25, tvSubSize30, tvSubSize35;

	/**
	 * Holds the last value 0 to 8 passed to setstatuslayout.
	 */
	int INT_CONTROL;

	/**
	 * Index for setSubSizeSelect, 0 to 3. The default 1 selects tvSubSize25.
	 */
	private int intCurentSubSizeSelect = 1;
	/**
	 * Index for setSubColor, 0 to 5. The default 3 selects white.
	 */
	private int intCurentSubColorSelect = 3;
	private int intCurentAudioSeek = 0;

	private boolean isSeekAudio = false;
	boolean isetpos;

	/**
	 * Shown states are -1, 3, 10 (episode list), 25 (subtitle menu) and 40 (film info). onKeyUp
	 * and onKeyDown branch on this value.
	 */
	public int mTVState;

	private ArrayList<EpiVO> listEpi;
	private LinearLayout mLayoutLstEpisode = null;
	private int curentpostionsepi;

	private LinearLayout linearLayoutInfo;

	public void addListTVChannel() {
		mlistEpButton.removeAllViews();
		// With a null channel list the strip stays empty and hideListEpisode is not called.
		if (Api.m_lstChannel == null)
			return;

		for (int i = 0; i < Api.m_lstChannel.size(); i++) {
			ChannelTV ch = Api.m_lstChannel.get(i);
			TextView txtChannel = new TextView(mContext);
			txtChannel.setGravity(Gravity.CENTER);
			txtChannel.setTextAppearance(mContext, android.R.attr.textAppearanceLarge);
			txtChannel.setText(ch.GetName());

			if (ch.GetID() != Api.m_playChannel.GetCurrentChannelTV()) {
				txtChannel.setTextColor(Color.WHITE);
				txtChannel.setBackgroundResource(0);
			} else {
				txtChannel.setTextColor(Color.BLACK);
				txtChannel.setBackgroundResource(R.drawable.bg_episode);
				mCurBtnEpisode = txtChannel;
			}
			// The view id is the channel ID, so the shared click listener can tell channels apart
			// by id.
			txtChannel.setId(ch.GetID());
			txtChannel.setOnClickListener(mChoosenEpisodeListener);
			mlistEpButton.addView(txtChannel);
		}

		mlistEpButton.requestLayout();

		hideListEpisode();
	}

	public void addListEpisode() {
		mlistEpButton.removeAllViews();
		if (Api.m_playMovie.GetTotalEpisode() > 0) {
			for (int i = 0; i < Api.m_playMovie.GetTotalEpisode(); i++)
			{
				TextView txtEp = new TextView(mContext);
				txtEp.setGravity(Gravity.CENTER);

				// each episode button is as wide as the episode background image
				Bitmap bm = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.bg_episode);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bm.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				txtEp.setLayoutParams(params);

				txtEp.setTextAppearance(mContext, R.style.largeText);

				txtEp.setText(Api.m_playMovie.GetTextEpisode() + (i + 1));

				// The loop index is 0-based and GetCurrentEpisode is 1-based. Button i has id i+1,
				// so the third button (i = 2) has id 3 and is highlighted when the current episode
				// is 3.
				if (i != Api.m_playMovie.GetCurrentEpisode() - 1) {
					txtEp.setTextColor(Color.WHITE);
					txtEp.setBackgroundResource(0);
				} else {
					txtEp.setTextColor(Color.BLACK);
					txtEp.setBackgroundResource(R.drawable.bg_episode);
					mCurBtnEpisode = txtEp;
				}
				txtEp.setId(i + 1);
				txtEp.setOnClickListener(mChoosenEpisodeListener);
				mlistEpButton.addView(txtEp);
			}

			mlistEpButton.requestLayout();

			hideListEpisode();
		} else {

			// With no episodes the strip is cleared and hidden.
			hideListEpisode();
		}
	}

	/**
	 * Any mTVState other than -1 routes key-ups to the TV handler. This is wider than onKeyDown,
	 * which routes only in state 3.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		if (mTVState != -1)
			return proccessKeyDownForTV(keyCode, msg);
		else
			return super.onKeyUp(keyCode, msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		Utilities._println("onKeyDown_Media::" + keyCode);

		// BACK is never routed to the TV handler on key down, so the superclass always receives
		// it. Other keys are routed only while mTVState is 3.
		if (mTVState == 3 && keyCode != KeyEvent.KEYCODE_BACK)
			return proccessKeyDownForTV(keyCode, msg);
		else
			return super.onKeyDown(keyCode, msg);
	}

	public VideoView getVideoView() {
		return mVideoView;
	}

	public void hideEpi() {
		mTVState = 3;
		mLayoutLstEpisode.setVisibility(View.GONE);

	}

	public void showEpi() {
		mLayoutLstEpisode.setVisibility(View.VISIBLE);
		mTVState = 10;
		mLayoutLstEpisode.requestFocus();

	}

	public void ClearForcusCotrol() {
		mRelativeLayoutSlider.clearFocus();
		mRelativeLayoutSlider.setFocusable(true);

	}

	/**
	 * Values 1 to 8 mark one control red, in the order ll2, ll3, ll4, ll5, llSelectEpi, llCC,
	 * llAudio, llAudioNew. 0 turns all of them black. Any other value leaves INT_CONTROL and all
	 * colours unchanged.
	 */
	public void setstatuslayout(int value) {
		switch (value) {
		case 0:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));

			break;
		case 1:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));

			break;
		case 2:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));

			break;
		case 3:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));

			break;
		case 4:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));

			break;
		case 5:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));

			break;
		case 6:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			break;
		case 7:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			break;
		case 8:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			break;

		default:
			break;
		}
	}

	public void saveCurentPosmovie() {
		try {
			String key = String.valueOf(Api.m_playMovie.GetMovieID().trim());
			// The saved-position key has the form "Movie_<episode>_<movieId>", for example
			// "Movie_2_123". seektoPosition and saveCurentPosmovieEnd build the same key, so all
			// three must stay in step. Any exception is swallowed and nothing is saved.
			String KeyAccess = "Movie_" + Api.m_playMovie.GetCurrentEpisode() + "_" + key;
			int curentpos = mVideoView.getCurrentPosition();
			FileSharedPreferences.setCurrentMovie(KeyAccess, curentpos);
		} catch (Exception ex) {

		}
	}

	/**
	 * listEpi must be non-null here. With episodes listed, the current episode number is passed to
	 * ProccessSelectEpisode. Otherwise the saved position is reset to 0 and the app returns to the
	 * main screen.
	 */
	public void saveCurentPosmovieEnd() {

		if (listEpi.size() > 0) {
			curentpostionsepi = Api.m_playMovie.GetCurrentEpisode();
			ProccessSelectEpisode(curentpostionsepi);
			hideListEpisode();

		} else {
			try {
				String key = String.valueOf(Api.m_playMovie.GetMovieID().trim());
				FileSharedPreferences.setCurrentMovie("Movie_" + Api.m_playMovie.GetCurrentEpisode() + "_" + key, 0);
			} catch (Exception ex) {

			}
			try {
				// Steps run in order: back to main, app state 2, finish the video activity, then
				// clear its reference.
				MainActivity.mMainActivity.BackMain();
				MainActivity.mStateApp = 2;
				MainActivity.mVideoActivity.finish();
				MainActivity.mVideoActivity = null;

			} catch (Exception e) {
			}
		}

	}

	public void seektoPosition() {
		if (mVideoView == null)
			return;

		// A current position above 0 is taken as a sign that playback has started. Before that,
		// nothing is done.
		if (mVideoView.getCurrentPosition() > 0) {
			// isetpos lets the stored position be applied only once. A stored position of 0 or
			// less causes no seek but still sets the flag.
			if (!isetpos) {
				try {
					String key = String.valueOf(Api.m_playMovie.GetMovieID().trim());
					String KeyAccess = "Movie_" + Api.m_playMovie.GetCurrentEpisode() + "_" + key;
					int position = FileSharedPreferences.getsetCurrentMovie(KeyAccess);

					if (position > 0)
						mVideoView.seekTo(position);

					isetpos = true;

				} catch (Exception e) {
				}

				try {
					mHandlerSeek.removeCallbacksAndMessages(mRunnableSeek);
				} catch (Exception e1) {

				}

			} else
				mHandlerSeek.removeCallbacksAndMessages(mRunnableSeek);
		}

	}

	public void seektoPositionAudio() {
		if (mVideoView == null)
			return;

		if (mVideoView.getCurrentPosition() > 0) {
			// Same one-time pattern as seektoPosition, using intCurentAudioSeek and isSeekAudio.
			if (!isSeekAudio) {
				try {
					if (intCurentAudioSeek > 0)
						mVideoView.seekTo(intCurentAudioSeek);
					isSeekAudio = true;
				} catch (Exception e) {

				}

				try {
					mHandlerSeekAudio.removeCallbacksAndMessages(mRunnableSeekAudio);
				} catch (Exception e1) {

				}
			} else
				mHandlerSeekAudio.removeCallbacksAndMessages(mRunnableSeekAudio);
		}
	}

	/**
	 * 0 shows the spinner and any other value hides it. INVISIBLE keeps its layout space.
	 */
	public void mWaiting(int value) {
		try {
			if (value == 0)
				mWaitingLoading.setVisibility(View.VISIBLE);
			else
				mWaitingLoading.setVisibility(View.INVISIBLE);
		} catch (Exception ex) {

		}
	}

	public void showFilmInfo() {
		mTVState = 40;
		linearLayoutInfo.setVisibility(View.VISIBLE);

	}

	/**
	 * Returns to state 3 and marks control 7 (llAudio).
	 */
	public void hideFilmInfo() {
		linearLayoutInfo.setVisibility(View.GONE);
		mTVState = 3;
		setstatuslayout(7);
	}

	/**
	 * Calls the view's own onMeasure by reflection to read its full height. getDeclaredMethod
	 * looks only in the view's runtime class, so a class that does not declare onMeasure throws
	 * here and the method returns null; callers must handle null.
	 */
	public static Animation expand(final View v, final boolean expand) {
		try {
			// measure the view through its own onMeasure to get its full height
			Method m = v.getClass().getDeclaredMethod(
					"onMeasure",
					new Class[] { int.class, int.class });
			m.setAccessible(true);
			m.invoke(
					v,
					new Object[] {
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(((View) v.getParent()).getMeasuredWidth(), MeasureSpec.AT_MOST) });

			final int initialHeight = v.getMeasuredHeight();

			if (expand) {
				// Expanding starts from 0 and collapsing from the measured height, so the first
				// frame does not jump.
				v.getLayoutParams().height = 0;
			} else {
				v.getLayoutParams().height = initialHeight;
			}

			v.setVisibility(View.VISIBLE);

			Animation a = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					// Height scales with progress. With initialHeight 300 at interpolatedTime
					// 0.25, expanding gives 75 and collapsing gives 225; at 0.5 both give 150.
					final int newHeight = expand ? (int) (initialHeight * interpolatedTime) : (int) (initialHeight * (1 - interpolatedTime));
					v.getLayoutParams().height = newHeight;
					v.requestLayout();

					// Only the end of a collapse sets GONE, so the collapsed view takes no layout
					// space.
					if (interpolatedTime == 1 && !expand)
						v.setVisibility(View.GONE);
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};

			// Duration is 1500 ms.
			a.setDuration(1500);

			return a;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reapplies the stored size and colour selections each time the menu opens.
	 */
	public void showSubMenu() {
		mTVState = 25;
		llSubAdvenceOption.setVisibility(View.VISIBLE);
		tvSubSize20.setFocusable(true);
		tvSubSize20.requestFocus();
		setSubColor(intCurentSubColorSelect);
		setSubSizeSelect(intCurentSubSizeSelect);

	}

	/**
	 * Every size is reset to white before one is set to red. A value outside 0 to 3 leaves none
	 * marked.
	 */
	public void setSubSizeSelect(int value) {
		tvSubSize20.setTextColor(mContext.getResources().getColor(R.color.whilte));
		tvSubSize25.setTextColor(mContext.getResources().getColor(R.color.whilte));
		tvSubSize30.setTextColor(mContext.getResources().getColor(R.color.whilte));
		tvSubSize35.setTextColor(mContext.getResources().getColor(R.color.whilte));
		switch (value) {
		case 0:
			tvSubSize20.setTextColor(mContext.getResources().getColor(R.color.red));
			break;
		case 1:
			tvSubSize25.setTextColor(mContext.getResources().getColor(R.color.red));

			break;
		case 2:
			tvSubSize30.setTextColor(mContext.getResources().getColor(R.color.red));

			break;
		case 3:
			tvSubSize35.setTextColor(mContext.getResources().getColor(R.color.red));

			break;
		default:
			break;
		}
	}

	/**
	 * Every swatch is reset to its plain image before one gets its _sel image. A value outside 0
	 * to 5 leaves none marked.
	 */
	public void setSubColor(int value) {
		ivRed.setImageResource(R.drawable.red);
		ivBlue.setImageResource(R.drawable.blue);
		ivPin.setImageResource(R.drawable.pin);
		ivWhilte.setImageResource(R.drawable.white);
		ivGreen.setImageResource(R.drawable.green);
		ivYello.setImageResource(R.drawable.yellow);

		switch (value) {
		case 0:
			ivRed.setImageResource(R.drawable.red_sel);

			break;
		case 1:
			ivBlue.setImageResource(R.drawable.blue_sel);
			break;
		case 2:
			ivPin.setImageResource(R.drawable.pin_sel);
			break;
		case 3:
			ivWhilte.setImageResource(R.drawable.white_sel);

			break;
		case 4:
			ivGreen.setImageResource(R.drawable.green_sel);

			break;
		case 5:
			ivYello.setImageResource(R.drawable.yellow_sel);

			break;
		default:
			break;
		}

	}

	public void hideSubMenu() {

		llSubAdvenceOption.setVisibility(View.GONE);

		showBoxSlider();

	}

	/**
	 * The position is saved first, while mVideoView is still in use, and only then is the activity
	 * finished.
	 */
	public void exitFilm() {
		saveCurentPosmovie();
		MainActivity.mStateApp = 2;
		MainActivity.mMainActivity.hideProgressLoading();
		MainActivity.mMainActivity.BackMain();
		MainActivity.mVideoActivity.finish();

	}

	/**
	 * Each getView call inflates a new row. The marker icon shows on the row whose getPosition
	 * equals the current episode.
	 */
	private class EPIAdapters extends BaseAdapter {

		private ArrayList<EpiVO> list;

		private Context at;

		public EPIAdapters(ArrayList<EpiVO> arrayList, Context context) {
			list = arrayList;
			at = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) at
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.row_list_epi, parent, false);

			ImageView ivCurentEPI = (ImageView) row
					.findViewById(R.id.ivEpiCurent);

			TextView title = (TextView) row.findViewById(R.id.textView1);
			title.setText(list.get(position).getName());

			if (list.get(position).getPosition() == Api.m_playMovie.GetCurrentEpisode()) {
				ivCurentEPI.setVisibility(View.VISIBLE);
			} else {
				ivCurentEPI.setVisibility(View.INVISIBLE);
			}

			return row;
		}

	}
}
