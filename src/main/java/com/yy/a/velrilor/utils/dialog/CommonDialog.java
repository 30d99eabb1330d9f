/*
 * Shows modal confirm dialogs built from fixed layouts, holding the Context only through a weak
 * reference. Each full show method follows one order: isContextValid must pass, any showing dialog
 * is hidden or dismissed, a fresh dialog is created from the shared builder and shown, and only
 * then are the window's background, content view, texts and click handlers set. Button handlers
 * dismiss or cancel the dialog held in the field and then call the listener, so callbacks run
 * after the dialog closes. Most public methods only fill in defaults and delegate to
 * showOkCancelButtonsDialog, showOkCancelColorDialogFull, showNeedCenterOkCancelDialog,
 * showTitleMessageClickableOkCancelDialog, showOkDialogWithText, showOkTwoTextCancelDialog or
 * showOkContentLinkDialog.
 */
package com.yy.a.velrilor.utils.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * 弹窗工具类。
 */
public class CommonDialog {
	/**
	 * Held weakly, so the referent can be cleared at any time; every use checks get() for null
	 * before reading it.
	 */
	public WeakReference<Context> contextRef;

	private boolean enabled = true;

	/**
	 * builder。使用同一个。
	 */
	public AlertDialog.Builder builder;
	/**
	 * Replaced by a new dialog on each show call; the constructor fills it so the first
	 * isShowing() check never sees null.
	 */
	public Dialog dialog;

	/**
	 * The builder carries MyAlertDialogStyle, and every dialog later created from it shares that
	 * style.
	 */
	public CommonDialog(Context context) {
		contextRef = new WeakReference<>(context);
		builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
		dialog = builder.create();
	}

	/**
	 * Returns false if the context has been cleared, the current dialog has no window, or an
	 * Activity context is finishing or destroyed; any other non-null context counts as valid. The
	 * isDestroyed check is gated on API 17, where that method first exists, which is why the
	 * annotation is present.
	 */
	@TargetApi(17)
	public boolean isContextValid() {
		if (contextRef == null || null == contextRef.get()) {
			Logger.warn(this, "Fragment " + this + " not attached to Activity");
			return false;
		}
		if (dialog != null) {
			if (dialog.getWindow() == null) {
				Logger.warn(this, "window null");
				return false;
			}
		}

		if (contextRef.get() instanceof Activity) {
			Activity a = (Activity) contextRef.get();
			if (a.isFinishing()) {
				Logger.warn(this, "activity is finishing");
				return false;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && a.isDestroyed()) {
				Logger.warn(this, "activity is isDestroyed");
				return false;
			}

		}
		return true;
	}

	/**
	 * Quietly does nothing when the context is gone, no dialog exists or it has no window. Unlike
	 * isContextValid, only isFinishing is checked here, not isDestroyed.
	 */
	public void dismiss() {
		if (contextRef == null || null == contextRef.get()) {
			return;
		}
		if (dialog == null || dialog.getWindow() == null) {
			return;
		}
		boolean destroyed = false;
		if (contextRef.get() instanceof Activity) {
			Activity a = (Activity) contextRef.get();
			destroyed = a.isFinishing();
		}
		if (!destroyed) {
			dialog.dismiss();
		}
	}

	/**
	 * 确认/取消对话框
	 *
	 * @param message
	 * @param cancelable
	 * @param listener
	 */
	public void showOkCancelDialog(CharSequence message, boolean cancelable,
								   final OnOkCancelListener listener) {
		// Empty strings pass the isEmpty checks in the delegate, so both buttons keep the texts
		// set in the layout.
		showOkCancelButtonsDialog(message, "", "", cancelable, listener);
	}

	/**
	 * 确认/取消对话框
	 *
	 * @param message
	 * @param okString
	 * @param cancelString
	 * @param listener
	 */
	public void showOkCancelTextDialog(CharSequence message,
									   CharSequence okString, CharSequence cancelString,
									   final OnOkCancelListener listener) {
		// Always cancelable, both by the back key and by a touch outside.
		showOkCancelButtonsDialog(message, okString, cancelString, true,
				listener);
	}

	/**
	 * 可设置按钮颜色的确认/取消对话框
	 *
	 * @param message
	 * @param okString
	 * @param okColor
	 * @param cancelStr
	 * @param cancelColod
	 * @param cancelable
	 * @param listener
	 */
	public void showOkCancelColorDialog(CharSequence message,
										CharSequence okString, int okColor, String cancelStr,
										int cancelColod, boolean cancelable,
										final OnOkCancelListener listener) {
		// The one cancelable flag drives both setCancelable and setCanceledOnTouchOutside in the
		// delegate.
		showOkCancelColorDialogFull(message, okString, okColor, cancelStr,
				cancelColod, cancelable, cancelable, listener);
	}

	/**
	 * 确认/取消对话框。
	 *
	 * @param message
	 * @param okString
	 * @param cancelString
	 * @param cancelable
	 * @param listener
	 */
	public void showOkCancelButtonsDialog(CharSequence message,
										  CharSequence okString, CharSequence cancelString,
										  boolean cancelable, final OnOkCancelListener listener) {

		if (!isContextValid()) {
			Logger.info(this, "showOkCancelDialog ActivityInvalid....");
			return;
		}
		// Hiding first means the old dialog is no longer visible once the field points at the new
		// one.
		if (dialog.isShowing()) {
			dialog.hide();
		}
		dialog = builder.create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		// show() comes before setContentView, so the custom layout replaces the content of a
		// window that has already been created.
		dialog.show();
		Window window = dialog.getWindow();

		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setContentView(R.layout.layout_ok_cancel_dialog);
		TextView msgTextView = (TextView) window.findViewById(R.id.message);
		// An empty or null message keeps the placeholder text from the layout.
		if (!TextUtils.isEmpty(message)) {
			msgTextView.setText(message);
		}

		TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
		if (!TextUtils.isEmpty(okString)) {
			btn_ok.setText(okString);
		}
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog before the callback, so the listener may open another dialog
				// without this one still showing.
				dialog.dismiss();
				if (listener != null) {
					listener.onOk2();
				}
			}
		});

		TextView btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
		if (!TextUtils.isEmpty(cancelString)) {
			btn_cancel.setText(cancelString);
		}

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	/**
	 * 取消和确定对话框。
	 *
	 * @param message
	 * @param okString
	 * @param cancelString
	 * @param cancelable
	 * @param listener
	 */
	public void showOkCancelColorDialogFull(CharSequence message,
											CharSequence okString, int okColod, String cancelString,
											int cancelColod, boolean cancelable,
											boolean canceledOnTouchOutside, final OnOkCancelListener listener) {

		if (!isContextValid()) {
			Logger.info(this, "showOkCancelColorDialog ActivityInvalid....");
			return;
		}
		if (dialog.isShowing()) {
			dialog.hide();
		}
		// Unlike the other variants, no transparent background is set, so this layout sits on the
		// style's default window background.
		dialog = builder.create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
		Window window = dialog.getWindow();

		window.setContentView(R.layout.layout_ok_cancel_color_link_dialog);
		TextView msgTextView = (TextView) window.findViewById(R.id.message);
		// Set without an empty check, so a null or empty message clears the layout text rather
		// than keeping it.
		msgTextView.setText(message);

		TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
		// A color of 0 means keep the layout color; since 0 is also fully transparent black in
		// ARGB, that color can't be chosen here.
		if (okColod != 0) {
			btn_ok.setTextColor(okColod);
		}
		// Also set without a check: a null okString leaves the button blank.
		btn_ok.setText(okString);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onOk2();
				}
			}
		});

		TextView btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
		if (cancelColod != 0) {
			btn_cancel.setTextColor(cancelColod);
		}
		btn_cancel.setText(cancelString);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	/**
	 * 通用确认/取消弹窗，内容居中
	 *
	 * @param message
	 * @param okString
	 * @param cancelString
	 * @param cancelable
	 *            提示对话框是否可以取消
	 * @param canceledOnTouchOutside
	 *            提示对话框是否在窗体外可以点击
	 * @param listener
	 */
	public void showCenterOkCancelDialog(CharSequence message,
										 CharSequence okString, CharSequence cancelString,
										 boolean cancelable, boolean canceledOnTouchOutside, final OnOkCancelListener listener) {
		// Fixes isCenter to true, so the message is centered.
		showNeedCenterOkCancelDialog(message, okString, cancelString,
				cancelable, canceledOnTouchOutside, listener, true);
	}

	/**
	 * 通用确认/取消弹窗
	 *
	 * @param message
	 * @param okString
	 * @param cancelString
	 * @param cancelable
	 *            提示对话框是否可以取消
	 * @param canceledOnTouchOutside
	 *            提示对话框是否在窗体外可以点击
	 * @param listener
	 * @param isCenter
	 *            提示对话框内容区域是否居中显示
	 */
	public void showNeedCenterOkCancelDialog(CharSequence message,
											 CharSequence okString, CharSequence cancelString,
											 boolean cancelable, boolean canceledOnTouchOutside,
											 final OnOkCancelListener listener, boolean isCenter) {

		if (!isContextValid()) {
			Logger.info(this, "showNeedCenterOkCancelDialog ActivityInvalid....");
			return;
		}
		if (dialog.isShowing()) {
			dialog.hide();
		}
		dialog = builder.create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
		Window window = dialog.getWindow();

		window.setBackgroundDrawableResource(R.color.transparent);
		window.setContentView(R.layout.layout_ok_cancel_color_context_link_dialog);
		TextView msgTextView = (TextView) window
				.findViewById(R.id.message_content);
		if (!TextUtils.isEmpty(message)) {
			msgTextView.setText(message);
		}
		// Gravity.LEFT | Gravity.CENTER left-aligns the text horizontally while keeping it
		// centered vertically.
		if (isCenter) {
			msgTextView.setGravity(Gravity.CENTER);
		} else {
			msgTextView.setGravity(Gravity.LEFT | Gravity.CENTER);
		}

		TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
		if (!TextUtils.isEmpty(okString)) {
			btn_ok.setText(okString);
		}
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onOk2();
				}
			}
		});

		TextView btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
		if (!TextUtils.isEmpty(cancelString)) {
			btn_cancel.setText(cancelString);
		}
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	public void showTitleOkCancelDialog(CharSequence title,
										CharSequence message, CharSequence okString,
										CharSequence cancelString, boolean canceledOnTouchOutside,
										boolean cancelable, final OnOkCancelListener listener) {
		// Note the argument order: canceledOnTouchOutside comes before cancelable here, as in the
		// delegate. The title is centered and links in the message are not made clickable.
		showTitleMessageClickableOkCancelDialog(title, true, message, false,
				okString, cancelString, canceledOnTouchOutside, cancelable,
				listener);
	}

	/**
	 * @param title
	 * @param isTitleCenter
	 *            标题是否居中显示
	 * @param message
	 * @param isClickable
	 *            内容中的链接是否可点击
	 * @param okString
	 * @param cancelString
	 * @param canceledOnTouchOutside
	 * @param cancelable
	 * @param listener
	 */
	public void showTitleMessageClickableOkCancelDialog(CharSequence title,
														boolean isTitleCenter, CharSequence message,
														boolean isClickable, CharSequence okString,
														CharSequence cancelString,
														boolean canceledOnTouchOutside, boolean cancelable,
														final OnOkCancelListener listener) {

		if (!isContextValid()) {
			Logger.info(this, "showTitleMessageClickableOkCancelDialog ActivityInvalid....");
			return;
		}
		// This variant dismisses rather than hides the dialog that is showing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = builder.create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
		Window window = dialog.getWindow();

		window.setBackgroundDrawableResource(R.color.transparent);
		window.setContentView(R.layout.layout_ok_cancel_double_text_link_dialog);
		// The view with id message receives the title, while message_content receives the message
		// body.
		TextView msgTextView = (TextView) window.findViewById(R.id.message);
		if (isTitleCenter) {
			msgTextView.setGravity(Gravity.CENTER);
		} else {
			msgTextView.setGravity(Gravity.LEFT | Gravity.CENTER);
		}
		msgTextView.setText(title);
		TextView tvMessageLink = ((TextView) window
				.findViewById(R.id.message_content));
		tvMessageLink.setText(message);
		if (isClickable) {
			// LinkMovementMethod is what lets taps on link spans in the message open them; without
			// it the links are styled but inert.
			tvMessageLink.setMovementMethod(LinkMovementMethod.getInstance());
		}

		TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
		btn_ok.setText(okString);
		// okString must not be null, since length() is called on it. Texts of four characters or
		// fewer keep the layout size; longer ones get 14sp on screens at most 480 pixels wide and
		// 16sp otherwise. For example "Continue" (8 chars) gets 14sp at width 480 and 16sp at
		// 1080.
		if (okString.length() > 4) {
			if (contextRef != null && contextRef.get() != null) {
				if(contextRef.get().getResources().getDisplayMetrics().widthPixels <= 480){
					btn_ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				} else {
					btn_ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				}
			} else {
				// With the context cleared, the wide-screen size of 16sp is used.
				btn_ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
		}
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onOk2();
				}
			}
		});

		TextView btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
		btn_cancel.setText(cancelString);
		// Same sizing rule as the OK button, with the same non-null requirement on cancelString.
		if (cancelString.length() > 4) {
			if (contextRef != null && contextRef.get() != null) {
				if(contextRef.get().getResources().getDisplayMetrics().widthPixels <= 480){
					btn_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				} else {
					btn_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				}
			} else {
				btn_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
		}
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	/**
	 * 确认对话框
	 *
	 * @param message
	 * @param cancelable
	 * @param listener
	 */
	public void showOkDialog(CharSequence message, boolean cancelable,
							 final OnOkListener listener, boolean needLink) {
		// canceledOnTouchOutside is fixed to true, and needLink is forwarded as the isHtml flag.
		showOkDialogHtml(message, cancelable, true, listener, needLink);
	}

	/**
	 * 确认对话框
	 *
	 * @param message
	 * @param cancelable
	 * @param listener
	 */
	public void showOkDialogNoCancel(CharSequence message, boolean cancelable,
									 boolean canceledOnTouchOutside, final OnOkListener listener) {
		// HTML parsing is turned off here; the default button text from the layout is kept.
		showOkDialogHtml(message, cancelable, canceledOnTouchOutside,
				listener, false);
	}

	/**
	 * 确认对话框 - 支持HTML标签。
	 *
	 * @param message
	 * @param cancelable
	 * @param canceledOnTouchOutside
	 *            点击窗体外是否可取消
	 * @param listener
	 * @param isHtml
	 */
	public void showOkDialogHtml(CharSequence message, boolean cancelable,
								 boolean canceledOnTouchOutside, final OnOkListener listener,
								 boolean isHtml) {
		// The empty okString keeps the button text from the layout.
		showOkDialogWithText(message, cancelable, canceledOnTouchOutside,
				listener, isHtml, "");
	}

	/**
	 * 确认对话框 - 支持HTML标签。
	 *
	 * @param message
	 * @param cancelable
	 * @param canceledOnTouchOutside
	 *            点击窗体外是否可取消
	 * @param listener
	 * @param isHtml
	 * @param okString
	 */
	public void showOkDialogWithText(CharSequence message, boolean cancelable,
									 boolean canceledOnTouchOutside, final OnOkListener listener,
									 boolean isHtml, CharSequence okString) {
		if (!isContextValid()) {
			Logger.info(this, "showOkDialog ActivityInvalid..");
			return;
		}
		if (dialog.isShowing()) {
			dialog.hide();
		}
		dialog = builder.create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
		Window window = dialog.getWindow();

		window.setContentView(R.layout.layout_ok_dialog);
		TextView msgTextView = (TextView) window.findViewById(R.id.message);

		// HTML is parsed only when the message is a non-empty String; a Spanned or other
		// CharSequence falls to the plain branch and is shown as given.
		if (isHtml && message instanceof String
				&& !TextUtils.isEmpty((String) message)) {
			msgTextView.setText(Html.fromHtml((String) message));
			// Set before linkifyUrls so the rewritten link spans in the view's text respond to
			// taps.
			msgTextView.setMovementMethod(LinkMovementMethod.getInstance());
			linkifyUrls(msgTextView);
		} else {
			if (!TextUtils.isEmpty(message)) {
				msgTextView.setText(message);
			}
		}
		TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
		if (!TextUtils.isEmpty(okString)) {
			btn_ok.setText(okString);
		}
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cancel() also dismisses the dialog; the listener is called afterwards.
				dialog.cancel();
				if (listener != null) {
					listener.onOk();
				}
			}
		});
	}

	/**
	 * 双文字确认对话框
	 *
	 * @param title
	 * @param message
	 * @param okString
	 * @param cancelable
	 * @param listener
	 */
	public void showOkTwoTextDialog(CharSequence title, CharSequence message,
									CharSequence okString, boolean cancelable,
									boolean canceledOnTouchOutside, final OnOkListener listener) {

		showOkTwoTextDialogHtml(title, message, okString, cancelable,
				canceledOnTouchOutside, listener, false);
	}

	/**
	 * 双文字显示对话框 支持HTML
	 *
	 * @param title
	 * @param message
	 * @param okString
	 * @param cancelable
	 * @param canceledOnTouchOutside
	 * @param listener
	 * @param isHTML
	 */
	public void showOkTwoTextDialogHtml(CharSequence title,
										CharSequence message, CharSequence okString, boolean cancelable,
										boolean canceledOnTouchOutside, final OnOkListener listener,
										boolean isHTML) {

		// Passes a null cancel listener, so a tap on the content only cancels the dialog.
		showOkTwoTextCancelDialog(title, message, okString, cancelable,
				canceledOnTouchOutside, listener, null, isHTML);
	}

	/**
	 * 双文字显示对话框 支持HTML
	 *
	 * @param title
	 * @param message
	 * @param okString
	 * @param cancelable
	 * @param canceledOnTouchOutside
	 * @param listener
	 */
	public void showOkTwoTextCancelDialog(CharSequence title,
										  CharSequence message, CharSequence okString, boolean cancelable,
										  boolean canceledOnTouchOutside, final OnOkListener listener,
										  final OnCancelListener cancelListener, boolean isHTML) {
		if (!isContextValid()) {
			Logger.info(this, "showOkDialog ActivityInvalid..");
			return;
		}
		if (dialog.isShowing()) {
			dialog.hide();
		}
		dialog = builder.create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
		Window window = dialog.getWindow();

		window.setBackgroundDrawableResource(R.color.transparent);
		window.setContentView(R.layout.layout_ok_double_text_link_dialog);
		TextView titleTextView = (TextView) window.findViewById(R.id.message);
		TextView contentTextView = ((TextView) window
				.findViewById(R.id.message_content));
		// In HTML mode a title or message that is not a String is not shown at all, rather than
		// shown as plain text; the layout text stays.
		if (isHTML) {
			if (!TextUtils.isEmpty(title) && title instanceof String) {
				titleTextView.setText(Html.fromHtml((String) title));
			}
			if (!TextUtils.isEmpty(message) && message instanceof String) {
				contentTextView.setText(Html.fromHtml((String) message));
			}
			// Only the title view gets LinkMovementMethod here, though the link spans are
			// rewritten in both views.
			titleTextView.setMovementMethod(LinkMovementMethod.getInstance());
			linkifyUrls(titleTextView);
			linkifyUrls(contentTextView);
		} else {
			if (!TextUtils.isEmpty(title)) {
				titleTextView.setText(title);
			}
			if (!TextUtils.isEmpty(message)) {
				contentTextView.setText(message);
			}
		}
		// A tap anywhere on the content text cancels the dialog and then calls cancelListener,
		// which may be null.
		contentTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if (cancelListener != null) {
					cancelListener.onCancel();
				}
			}
		});

		TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
		if (!TextUtils.isEmpty(okString)) {
			btn_ok.setText(okString);
		}
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				if (listener != null) {
					listener.onOk();
				}
			}
		});
	}

	/**
	 * 居中文字显示对话框
	 *
	 * @param message
	 * @param okString
	 * @param cancelable
	 * @param canceledOnTouchOutside
	 * @param listener
	 */
	public void showOkContentTextDialog(CharSequence message,
										CharSequence okString, boolean cancelable,
										boolean canceledOnTouchOutside, final OnOkListener listener) {
		// Plain text, centered, with no cancel listener.
		showOkContentLinkDialog(message, okString, cancelable,
				canceledOnTouchOutside, listener, null, false, true);
	}

	/**
	 * 居中文字显示对话框，使用默认确定按钮文字
	 *
	 * @param message
	 * @param cancelable
	 * @param canceledOnTouchOutside
	 * @param listener
	 */
	public void showOkDialogEmptyTitle(CharSequence message,
									   boolean cancelable, boolean canceledOnTouchOutside,
									   final OnOkListener listener) {
		// The empty okString keeps the layout's default button text.
		showOkContentLinkDialog(message, "", cancelable, canceledOnTouchOutside,
				listener, null, false, true);
	}

	/**
	 * 内容文字对话框，支持HTML
	 *
	 * @param message
	 * @param okString
	 * @param cancelable
	 * @param canceledOnTouchOutside
	 * @param listener
	 * @param cancelListener
	 *            可以为null
	 * @param isHTML
	 * @param isCenter
	 *            true:居中显示，false:居左显示
	 */
	public void showOkContentLinkDialog(CharSequence message,
										CharSequence okString, boolean cancelable,
										boolean canceledOnTouchOutside, final OnOkListener listener,
										final OnCancelListener cancelListener, boolean isHTML,
										boolean isCenter) {
		if (!isContextValid()) {
			Logger.info(this, "showOkDialog ActivityInvalid..");
			return;
		}
		if (dialog.isShowing()) {
			dialog.hide();
		}
		dialog = builder.create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
		Window window = dialog.getWindow();

		window.setBackgroundDrawableResource(R.color.transparent);
		window.setContentView(R.layout.layout_ok_content_text_link_dialog);
		TextView messageTextView = ((TextView) window
				.findViewById(R.id.message_content));
		// Unlike the other HTML variants, no movement method is set here; linkifyUrls runs on
		// whatever text the view now holds, including the layout default if message was empty or
		// not a String.
		if (isHTML) {
			if (!TextUtils.isEmpty(message) && message instanceof String) {
				messageTextView.setText(Html.fromHtml((String) message));
			}
			linkifyUrls(messageTextView);
		} else {
			if (!TextUtils.isEmpty(message)) {
				messageTextView.setText(message);
			}
		}
		if (isCenter) {
			messageTextView.setGravity(Gravity.CENTER);
		} else {
			messageTextView.setGravity(Gravity.LEFT | Gravity.CENTER);
		}
		// A tap on the message cancels the dialog, then calls cancelListener if one was given.
		messageTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if (cancelListener != null) {
					cancelListener.onCancel();
				}
			}
		});

		TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
		if (!TextUtils.isEmpty(okString)) {
			btn_ok.setText(okString);
		}
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancels rather than dismisses, then calls onOk.
				dialog.cancel();
				if (listener != null) {
					listener.onOk();
				}
			}
		});
	}

	// 把HTML中的网址变成可点击的
	private void linkifyUrls(TextView textView) {
		// Acts only when the view's current text is Spannable; otherwise the view is left
		// untouched.
		CharSequence text = textView.getText();
		if (text instanceof Spannable) {
			int end = text.length();

			Spannable sp = (Spannable) textView.getText();

			// The URLSpans are read from the original text, whose span positions stay valid
			// because the copy below has the same characters.
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// clearSpans removes every span on the copy, not only URL spans, so formatting such as
			// bold from the HTML is dropped along with the original links.
			style.clearSpans();// should clear old spans

			// Returns before setText, so with the context gone the view keeps its original text
			// and links.
			if (contextRef == null || contextRef.get() == null) {
				return;
			}
			// Each link range is rebuilt as a LinkSpan over the same offsets; for a URLSpan
			// covering offsets 4 to 8, the LinkSpan also covers 4 to 8. SPAN_EXCLUSIVE_INCLUSIVE
			// makes text inserted at the end of a range join the span, while text inserted at its
			// start does not.
			for (URLSpan url : urls) {
				LinkSpan myURLSpan = new LinkSpan(contextRef.get(), url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			textView.setText(style);
		}
	}

	/**
	 * Declares no members; its only type relation is implementing DialogMarkerB.
	 */
	public static class DialogStub implements DialogMarkerB {

	}

	public interface DialogMarkerC {

	}

	public interface DialogMarkerB {

	}

	public interface DialogMarkerE {

	}

	public interface DialogMarkerG {

	}

	/**
	 * The OK buttons of the two-button variants call onOk2, and their cancel buttons call
	 * onCancel, each after the dialog is dismissed.
	 */
	public interface OnOkCancelListener {
		public void onCancel();

		public void onOk2();
	}

	/**
	 * Called by the single-button variants after their OK button cancels the dialog.
	 */
	public interface OnOkListener {
		/**
		 * 确定监听器
		 */
		public void onOk();
	}

	/**
	 * Called by the two content-link variants when the message text is tapped, after the dialog is
	 * cancelled.
	 */
	public interface OnCancelListener {
		/**
		 * 取消监听器
		 */
		public void onCancel();
	}
}
