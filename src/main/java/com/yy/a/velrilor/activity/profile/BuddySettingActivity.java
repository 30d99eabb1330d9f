/*
 * Edits the rule other users must meet to add this user as a buddy. The rule is one of four modes,
 * and two of them open extra inputs: a minimum experience value, or a question with an answer and
 * a review toggle. onCreate requests the server setting, loads a locally saved copy into the
 * inputs and shows its mode. When the ack handler receives result 0, it overwrites those values
 * and the selection. Five fields form the working setting shared by loading, the ack, the option
 * rows and submit: verifyType, minExp, question, answer and checkWhenRight. Saving validates the
 * chosen mode, stores the inputs locally, sends them with setMyBuddyVerify and closes the page.
 */
package com.yy.a.velrilor.activity.profile;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.appmodel.sdk.util.StringUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.sdk.TypeInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 
 * 设置好友的验证方式
 */
public class BuddySettingActivity extends BaseFragmentActivity implements
		ImCallback.ImMyBuddyVerifyAckCallback {

	/**
	 * The option rows pass the values 1 to 4 to showMode. Any other value selects no row.
	 */
	public static final int MODE_ANY = 1;
	public static final int MODE_NONE = 2;
	// 需要指定的经验值
	public static final int MODE_CHECK_EXP = 3;
	// 需要回答问题
	public static final int MODE_CHECK_QUESTION = 4;

	/**
	 * Working copy of the setting. loadVerify or the ack fills it, and saveVerify refreshes it
	 * from the inputs before it is sent.
	 */
	private int minExp = 0;
	private String question = "";
	private String answer = "";
	/**
	 * Mirrors the review toggle: the toggle writes this value, and showMode copies it back into
	 * reviewEnabled when question mode is shown.
	 */
	private boolean checkWhenRight = true;

	private View questionPanel;
	private EditText questionInput;
	private EditText answerInput;
	private ImageView arrowIcon;
	private View arrowView;
	private ImageView reviewIcon;
	private boolean reviewEnabled;

	/**
	 * Pixel offset added to the arrow's screen y when the question popup is shown.
	 */
	private int arrowOffset;

	private ImageView option1Icon, option2Icon, option3Icon, option4Icon;
	private View expPanel;
	private EditText expInput;

	/**
	 * Created by ensurePopup on the first arrow click and reused afterwards.
	 */
	private PopupWindow popupWindow;

	/**
	 * Starts at 0, which showMode treats as no selection, until loadVerify, the ack or a row click
	 * sets it.
	 */
	private int verifyType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.buddy_setting_page_title));
		setContentView(R.layout.activity_buddy_setting);
		initViews();
		// The server request is issued before the saved copy is loaded; the ack handler replaces
		// whatever loadVerify put into the fields and inputs.
		AppModel.INSTANCE.buddyModel().queryMyBuddyVerify();
		loadVerify();
		showMode(verifyType);
	}

	/**
	 * Binds the four option rows, which share an item layout containing a check_container icon.
	 * Row 3 also holds the exp input and row 4 the question inputs.
	 */
	private void initViews() {
		View item1 = findViewById(R.id.buddy_setting_item1);
		option1Icon = (ImageView) item1.findViewById(R.id.check_container);
		((TextView) item1.findViewById(R.id.setting_item_text))
				.setText(getString(R.string.buddy_setting_option_1));
		option1Icon.setVisibility(View.GONE);
		View item2 = findViewById(R.id.buddy_setting_item2);
		option2Icon = (ImageView) item2.findViewById(R.id.check_container);
		((TextView) item2.findViewById(R.id.setting_item_text))
				.setText(getString(R.string.buddy_setting_option_2));
		option2Icon.setVisibility(View.GONE);
		View item3 = findViewById(R.id.buddy_setting_item3);
		option3Icon = (ImageView) item3.findViewById(R.id.check_container);
		expPanel = item3.findViewById(R.id.exp_panel);
		expInput = (EditText) item3.findViewById(R.id.min_exp_input);
		item3.findViewById(R.id.jiao).setVisibility(View.GONE);

		View item4 = findViewById(R.id.buddy_setting_item4);
		option4Icon = (ImageView) item4.findViewById(R.id.check_container);
		questionPanel = item4.findViewById(R.id.question_panel);
		arrowIcon = (ImageView) item4.findViewById(R.id.arrow_icon);
		arrowView = item4.findViewById(R.id.arrow_view);
		reviewIcon = (ImageView) item4.findViewById(R.id.review_icon);
		questionInput = (EditText) item4.findViewById(R.id.question_input);
		answerInput = (EditText) item4.findViewById(R.id.answer_input);

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page closes only when submit passes validation; otherwise submit has already
				// shown a toast and the user stays on the page.
				if (submit()) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.buddy_setting_saved),
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}

		});

		// Draws the toggle for the initial reviewEnabled value, which is false until question mode
		// is shown.
		updateReviewIcon();

		item1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMode(BuddySettingActivity.MODE_ANY);
			}
		});
		item2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMode(BuddySettingActivity.MODE_NONE);
			}
		});
		item3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMode(BuddySettingActivity.MODE_CHECK_EXP);
			}
		});
		item4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMode(BuddySettingActivity.MODE_CHECK_QUESTION);
			}
		});

		arrowOffset = getResources().getDimensionPixelOffset(
				R.dimen.popup_window_yoffset);
		arrowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger2.debug(this, "-- arrow click --");
				ensurePopup();
				// Clicking the arrow toggles the popup. Closing it here also resets the arrow
				// icon, whereas picking an entry or pressing back leaves the icon unchanged.
				if (popupWindow.isShowing()) {
					arrowIcon.setImageResource(R.drawable.cani_arrow_down_icon);
					popupWindow.dismiss();
				} else {
					showPopup();
				}
			}
		});
		reviewIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger2.debug(this, "--  reviewIcon click --");
				if (reviewEnabled) {
					reviewEnabled = false;
					reviewIcon.setImageResource(R.drawable.ic_toggle_off);
				} else {
					reviewEnabled = true;
					reviewIcon.setImageResource(R.drawable.ic_toggle_on);
				}
				// Keeps checkWhenRight in step with the toggle, so submit sends the value the user
				// sees.
				checkWhenRight = reviewEnabled;
			}
		});
	}

	/**
	 * Places the popup at the arrow's absolute screen position from getLocationOnScreen, moved
	 * vertically by arrowOffset.
	 */
	private void showPopup() {
		int[] location = new int[2];
		arrowView.getLocationOnScreen(location);
		popupWindow.showAtLocation(arrowView, Gravity.NO_GRAVITY, location[0],
				location[1] + arrowOffset);
	}

	/**
	 * Builds the window and its listeners only once; later calls do nothing, because popupWindow
	 * is already set.
	 */
	private void ensurePopup() {
		if (popupWindow == null) {
			View popupContent = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.pop_buddy_question, null);
			popupWindow = new PopupWindow(popupContent);
			popupWindow.setWidth(getResources().getDimensionPixelOffset(
					R.dimen.popup_window_width));
			popupWindow.setHeight(getResources().getDimensionPixelOffset(
					R.dimen.popup_window_height));
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			popupWindow.setAnimationStyle(0);

			// Focus in touch mode lets the content receive the back key. The listener reacts only
			// when the repeat count is 0, so a held key does not dismiss it again.
			popupContent.setFocusableInTouchMode(true);
			popupContent.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						popupWindow.dismiss();
						return true;
					}
					return false;
				}
			});

			// Each of the four entries copies a preset question into questionInput and closes the
			// popup; the answer is left to the user.
			View item1 = popupContent.findViewById(R.id.item1);
			item1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					questionInput.setText(R.string.buddy_question_1);
					popupWindow.dismiss();
				}
			});
			View item2 = popupContent.findViewById(R.id.item2);
			item2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					questionInput.setText(R.string.buddy_question_2);
					popupWindow.dismiss();
				}
			});
			View item3 = popupContent.findViewById(R.id.item3);
			item3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					questionInput.setText(R.string.buddy_question_3);
					popupWindow.dismiss();
				}
			});
			View item4 = popupContent.findViewById(R.id.item4);
			item4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					questionInput.setText(R.string.buddy_question_4);
					popupWindow.dismiss();
				}
			});
		}
	}

	/**
	 * Stores mode as verifyType, then shows one check icon and the panel for that mode. For
	 * example, showMode(3) shows the exp panel, hides the question panel and moves the cursor to
	 * the end of expInput. A value outside 1 to 4 updates verifyType but leaves every view as it
	 * was.
	 */
	public void showMode(int mode) {
		verifyType = mode;
		switch (mode) {
		case MODE_ANY:
			hideExpPanel();
			hideQuestionPanel();
			option1Icon.setVisibility(View.VISIBLE);
			option2Icon.setVisibility(View.GONE);
			option3Icon.setVisibility(View.GONE);
			option4Icon.setVisibility(View.GONE);
			break;
		case MODE_NONE:
			hideExpPanel();
			hideQuestionPanel();
			option1Icon.setVisibility(View.GONE);
			option2Icon.setVisibility(View.VISIBLE);
			option3Icon.setVisibility(View.GONE);
			option4Icon.setVisibility(View.GONE);
			break;
		case MODE_CHECK_EXP:
			showExpPanel();
			hideQuestionPanel();
			option1Icon.setVisibility(View.GONE);
			option2Icon.setVisibility(View.GONE);
			option3Icon.setVisibility(View.VISIBLE);
			option4Icon.setVisibility(View.GONE);
			expInput.setSelection(expInput.getText() != null ? expInput
					.getText().length() : 0);
			break;
		case MODE_CHECK_QUESTION:
			hideExpPanel();
			showQuestionPanel();
			option1Icon.setVisibility(View.GONE);
			option2Icon.setVisibility(View.GONE);
			option3Icon.setVisibility(View.GONE);
			option4Icon.setVisibility(View.VISIBLE);
			answerInput.setSelection(answerInput.getText() != null ? answerInput
					.getText().length() : 0);
			// Restores the toggle from checkWhenRight, so switching to another mode and back shows
			// the last value that was set.
			reviewEnabled = checkWhenRight;
			updateReviewIcon();
			break;
		default:
			break;
		}

	}

	public void showExpPanel() {
		expPanel.setVisibility(View.VISIBLE);
	}

	public void hideExpPanel() {
		expPanel.setVisibility(View.GONE);
	}

	public void showQuestionPanel() {
		questionPanel.setVisibility(View.VISIBLE);
	}

	public void hideQuestionPanel() {
		questionPanel.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses an open popup so it does not stay on screen while the activity is paused.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Checks only the input of the selected mode, comparing verifyType with BuddyVerifyType
	 * ordinals (the numbering the ack assigns). Returns false after a toast when the check fails.
	 */
	private boolean submit() {
		if (verifyType == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckExp
				.ordinal()) {
			String exp = expInput.getText().toString();
			// Experience must be all digits and parse to more than zero. For example, "007" passes
			// as 7, while "0", "" and "-5" are rejected.
			if (!(exp.matches("[0-9]+") && !StringUtil.isEmpty(exp) && NumberUtils
					.parseIntOrZero(exp) > 0)) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.tips_invalid_exp_input),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else if (verifyType == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckQuestion
				.ordinal()) {
			// Only the answer is required; an empty question is accepted.
			if (StringUtil.isEmpty(answerInput.getText().toString())) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.tips_invalid_answer_input),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		// saveVerify must run first, because it copies the inputs into the minExp, question and
		// answer fields that setMyBuddyVerify sends.
		saveVerify();
		AppModel.INSTANCE.buddyModel().setMyBuddyVerify(verifyType, minExp, question, answer, checkWhenRight);
		return true;
	}

	@Override
	public void onImMyBuddyVerifyAck(long result, TypeInfo.MyBuddyVerify myBuddyVerify) {
		Logger2.debug(this, "-- onImMyBuddyVerifyAck --");
		// A nonzero result keeps the locally loaded setting.
		if (result == 0) {
			verifyType = myBuddyVerify.verifyType.ordinal();
			if (verifyType == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckExp
					.ordinal()) {
				// minExp is read only in exp mode, and the question fields only in question mode;
				// every other field keeps its earlier value.
				minExp = (int) myBuddyVerify.minExp;
			} else if (verifyType == TypeInfo.BuddyVerifyType.BuddyVerifyTypeCheckQuestion
					.ordinal()) {
				question = myBuddyVerify.question;
				answer = myBuddyVerify.answer;
				// A null answer becomes "", so that fillFields and the later writeUTF both receive
				// a string.
				answer = answer == null ? "" : answer;
				checkWhenRight = myBuddyVerify.checkWhenRight;
			}
			// The inputs are filled before showMode, so its cursor placement uses the new text
			// length.
			fillFields();
			showMode(verifyType);
		}
	}

	/**
	 * Copies the working values into the inputs. expInput always receives minExp (for example "0"
	 * when unset), while an empty question or answer leaves that input's text unchanged.
	 */
	private void fillFields() {
		expInput.setText(String.valueOf(minExp));
		expInput.setSelection(String.valueOf(minExp).length());
		if (!StringUtil.isEmpty(question)) {
			questionInput.setText(question);
		}
		if (!StringUtil.isEmpty(answer)) {
			answerInput.setText(answer);
			answerInput.setSelection(answer.length());
		}
	}

	/**
	 * Restores the local copy. minExp comes from getSavedMinExp, and the rest is read from the
	 * saved string in saveVerify's write order: int mode, question, answer, review flag. A null
	 * string keeps the defaults. On a read failure the error is logged and fillFields is skipped,
	 * keeping any values read before the failure.
	 */
	private void loadVerify() {
		minExp = AppModel.INSTANCE.buddyModel().getSavedMinExp();
		String verifyString = AppModel.INSTANCE.buddyModel().getSavedBuddyVerify();

		if (verifyString != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(
					verifyString.getBytes());
			DataInputStream dis = new DataInputStream(bais);

			try {
				verifyType = dis.readInt();
				question = dis.readUTF();
				answer = dis.readUTF();
				checkWhenRight = dis.readBoolean();
				fillFields();
				bais.close();
				dis.close();
			} catch (IOException e) {
				Logger2.error(this, "readFriendVerify", e);
			}
		}
	}

	/**
	 * Refreshes the working values from the inputs, then passes them to saveBuddyVerify as one
	 * serialized string plus minExp as a separate int. Exp text that Integer.parseInt rejects is
	 * stored as 0.
	 */
	private void saveVerify() {
		try {
			minExp = Integer.parseInt(expInput.getText().toString());
		} catch (NumberFormatException nfe) {
			minExp = 0;
			Logger2.error(this, "minExp format error", nfe);
		}
		if (questionInput.getText() != null) {
			question = questionInput.getText().toString();
		}
		if (answerInput.getText() != null) {
			answer = answerInput.getText().toString();
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// This write order must match the read order in loadVerify.
			dos.writeInt(verifyType);
			dos.writeUTF(question);
			dos.writeUTF(answer);
			dos.writeBoolean(checkWhenRight);
			dos.flush();
		} catch (IOException e) {
			Logger2.error(this, " -- save buddy verify error -- ", e);
		}
		// The string is taken after flush, so it holds every byte written above.
		String verifyString = baos.toString();

		AppModel.INSTANCE.buddyModel().saveBuddyVerify(verifyString, minExp);
		try {
			baos.close();
			dos.close();
		} catch (IOException e) {
			Logger2.error(this, "saveFriendVerify", e);
		}
	}

	/**
	 * Draws the toggle from reviewEnabled; callers set that flag before calling.
	 */
	private void updateReviewIcon() {
		if (reviewEnabled) {
			reviewIcon.setImageResource(R.drawable.ic_toggle_on);
		} else {
			reviewIcon.setImageResource(R.drawable.ic_toggle_off);
		}
	}

}
