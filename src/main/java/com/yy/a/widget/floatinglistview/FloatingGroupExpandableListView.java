/*
 * Extends ExpandableListView so the group row of the first visible item is drawn as a floating
 * header pinned to the top padding, and is pushed up as the next group arrives. Its own scroll
 * listener forwards every event to the listener the caller set, then calls updateFloatingGroup.
 * That method builds the header from the adapter, measures and lays it out, and hides the in-list
 * group row under it. The header is never added as a child: dispatchDraw draws it over the
 * children, dispatchTouchEvent hit-tests it first, and this class draws the selector drawable
 * around it. Only FloatingGroupAdapter adapters are accepted, and every group is expanded when one
 * is set.
 */
package com.yy.a.widget.floatinglistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.yy.a.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * 滚动时顶部的分组列表(FloatingGroupExpandableListView)控件可以在滚动的时候始终将某个分组显示在顶部。
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

	/**
	 * 外部设置的滚动监听器
	 */
	private AbsListView.OnScrollListener scrollListener;
	/**
	 * ExpandableListAdapter适配器
	 */
	private FloatingGroupAdapter adapter;
	/**
	 * 处理是否开启浮动框页面
	 */
	private boolean floatingGroupEnabled = true;
	/**
	 * 浮动分组滚动监听器
	 */
	private OnFloatingGroupScrollListener floatingScrollListener;
	/**
	 * 当前浮动框位置
	 */
	private int floatingGroupPosition, floatingGroupOffset;
	/**
	 * 当前浮动框
	 */
	private View headerView;
	/**
	 * View的Window隐藏信息
	 */
	private Object attachInfo;

	/**
	 * 是否有按下事件
	 */
	private boolean headerPressEnabled;
	/**
	 * 触摸事件状态
	 */
	private boolean interceptedTouch, touchHandled, headerPressed;
	/**
	 * 列表项选择器
	 */
	private Drawable selector;
	/**
	 * 当前选中项
	 */
	private int selectedPosition;
	/**
	 * 选择器的绘制区域
	 */
	private final Rect floatingRect = new Rect();
	/**
	 * 临时矩形
	 */
	private final Rect tempRect = new Rect();
	/**
	 * Mirrors the value given to setDrawSelectorOnTop and decides whether the selector background
	 * is drawn before or after the children and header.
	 */
	private boolean drawSelectorOnTop;
	
	private static final int[] DEFAULT_STATE_SET = new int[] {};
	private static final int[] EXPANDED_STATE_SET = new int[] { android.R.attr.state_expanded };
	private static final int[] EMPTY_STATE_SET = new int[] { android.R.attr.state_empty };
	private static final int[] EXPANDED_EMPTY_STATE_SET = new int[] { android.R.attr.state_expanded, android.R.attr.state_empty };
	private static final int[][] STATE_SETS = new int[][] { DEFAULT_STATE_SET, EXPANDED_STATE_SET, EMPTY_STATE_SET, EXPANDED_EMPTY_STATE_SET };

	/**
	 * 切换浮动分组展开状态、设置按压状态的任务
	 */
	private Runnable toggleRunnable, pressRunnable;

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	public FloatingGroupExpandableListView(Context context) {
		super(context);
		initListeners();
	}
	/**
	 * 初始化其父类的事件监听器
	 */
	private void initListeners() {
		// Installed on the parent directly because setOnScrollListener is overridden to store the
		// caller's listener instead; that stored listener receives each event before the header is
		// updated.
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollListener != null) {
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				//只有当浮动页面开启,适配器有分组,而且可视项数量大于0时才更新
				if (floatingGroupEnabled && adapter != null && adapter.getGroupCount() > 0 && visibleItemCount > 0) {
					updateFloatingGroup(firstVisibleItem);
				}
			}
		});

		//切换分组展开状态
		toggleRunnable = new Runnable() {
			@Override
			public void run() {
				// Runs after a header click: it flips the floating group's expanded state, then
				// makes that group the selection.
				if (adapter.isGroupExpanded(floatingGroupPosition)) {
					collapseGroup(floatingGroupPosition);
				} else {
					expandGroup(floatingGroupPosition);
				}
				setSelectedGroup(floatingGroupPosition);
			}
		};
		// Applies the pressed state to this list and the header once the tap timeout posted on
		// ACTION_DOWN elapses; ACTION_UP sets it right away.
		pressRunnable = new Runnable() {
			@Override
			public void run() {
				setPressed(true);
				if (headerView != null) {
					headerView.setPressed(true);
				}
			}
		};
	}
	/**
	 * 数据绘制方法
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// When the selector is not on top, the selector background for the selected row is painted
		// before the children.
		if (!drawSelectorOnTop) {
			drawHeaderBelow(canvas);
		}

		super.dispatchDraw(canvas);

		// The header is drawn after the children so it covers rows scrolled under it, clipped to
		// the padding box, so a header pushed up by a negative offset is cut at the top padding.
		if (floatingGroupEnabled && headerView != null && headerView.getVisibility() == View.VISIBLE) {
			if (!drawSelectorOnTop) {
				drawHeaderAbove(canvas);
			}
			canvas.save();
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
			
			try {
				//捕获层空异常
				drawChild(canvas, headerView, getDrawingTime());
			}catch(NullPointerException e) {
				Logger.error(this, "draw child error", e);
			}
			
			canvas.restore();
		}

		if (drawSelectorOnTop) {
			drawHeaderBelow(canvas);
			drawHeaderAbove(canvas);
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// A new gesture or a cancel clears the flags, so each gesture is hit-tested against the
		// header afresh.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
			interceptedTouch = false;
			touchHandled = false;
			headerPressed = false;
		}

		// getRawX and getRawY are screen coordinates, so the header rectangle is shifted by this
		// view's position in its window before the containment test.
		if (!interceptedTouch && !touchHandled && headerView != null) {
			final int translateX, translateY;
			int[] localPos = new int[2];
			getLocationInWindow(localPos);
			translateX = localPos[0];
			translateY = localPos[1];

			final RectF headerRect = new RectF(translateX + headerView.getLeft(), translateY + headerView.getTop(), translateX
					+ headerView.getRight(), translateY + headerView.getBottom());

			if (headerRect.contains(ev.getRawX(), ev.getRawY())) {
				if (headerPressEnabled) {
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						headerPressed = true;
						removeCallbacks(pressRunnable);
						postDelayed(pressRunnable, ViewConfiguration.getTapTimeout());
						break;
					case MotionEvent.ACTION_UP:
						setPressed(true);
						if (headerView != null) {
							headerView.setPressed(true);
						}
						break;
					default:
						break;
					}
				}
				
				//浮动头部消费了该事件时，更新拦截状态并返回true
				if (headerView.dispatchTouchEvent(ev)) {
					// Runs the interception check so interceptedTouch reflects this event; once it
					// turns true, later events of the gesture bypass the header.
					onInterceptTouchEvent(ev);
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Stored so dispatchTouchEvent stops routing the rest of the gesture to the header once
		// the list takes over.
		interceptedTouch = super.onInterceptTouchEvent(ev);
		return interceptedTouch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Once the list itself handles an event, the remaining events of the gesture skip the
		// header.
		touchHandled = super.onTouchEvent(ev);
		return touchHandled;
	}

	/**
	 * select the ColorDrawable.TRANSPARENT to the super class, 
	 * we are gonna handle with the selector ourselves
	 */
	@Override
	public void setSelector(Drawable sel) {
		// The list's own selector is made transparent. The given drawable is kept here, the
		// previous one is detached, and drawFloatingGroupBackground draws the new one.
		super.setSelector(new ColorDrawable(Color.TRANSPARENT));
		if (selector != null) {
			selector.setCallback(null);
			unscheduleDrawable(selector);
		}
		selector = sel;
		selector.setCallback(this);
	}

	@Override
	public void setDrawSelectorOnTop(boolean onTop) {
		super.setDrawSelectorOnTop(onTop);
		drawSelectorOnTop = onTop;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		if (adapter instanceof FloatingGroupAdapter) {
			// Routes to the typed overload; any other adapter type is rejected with
			// IllegalArgumentException.
			setAdapter((FloatingGroupAdapter) adapter);
		} else {
			throw new IllegalArgumentException("The adapter must be an instance of WrapperExpandableListAdapter");
		}
	}

	public void setAdapter(FloatingGroupAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
		// Each group of the new adapter is expanded once, at this point.
		refreshExpandedGroups();
	}

	/**
	 * 展开所有分组
	 */
	public void refreshExpandedGroups() {
		for (int i = 0; i < this.adapter.getGroupCount(); i++) {
			expandGroup(i);
		}
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Leaves the parent's listener alone: the wrapper from initListeners stays installed and
		// forwards to this one.
		this.scrollListener = listener;
	}

	/**
	 * 设置是否启用浮动分组
	 * @param enabled
	 */
	public void setFloatingGroupEnabled(boolean enabled) {
		floatingGroupEnabled = enabled;
	}

	/**
	 * 设置浮动分组滚动监听器
	 * @param listener
	 */
	public void setOnScrollFloatingGroupListener(OnFloatingGroupScrollListener listener) {
		this.floatingScrollListener = listener;
	}

	/**
	 * 根据第一个可见项更新浮动分组头部
	 * @param firstItem
	 */
	private void updateFloatingGroup(int firstItem) {
		// The header is rebuilt on each scroll update; clearing it first means any early return
		// below leaves no floating header.
		headerView = null;
		long listviewPos = getExpandableListPosition(firstItem);
		// A first item outside every group, such as a list header, gives group -1, which skips
		// header creation below.
		floatingGroupPosition = getPackedPositionGroup(listviewPos);

		final int numChildren = getChildCount();
		// Undoes the hiding from the previous pass: each row this class tagged as hidden is shown
		// again and untagged before the current group row may be hidden.
		for (int i = 0; i < numChildren; i++) {
			View child = getChildAt(i);
			Object tag = child.getTag(R.id.fgelv_tag_changed_visibility);
			if (tag instanceof Boolean && ((Boolean) tag) == true) {
				//设置显示
				child.setVisibility(VISIBLE);
				child.setTag(R.id.fgelv_tag_changed_visibility, null);
			}
		}

		if (!floatingGroupEnabled) {
			return;
		}
		
		// 分组在列表中的位置减去firstItem,得到其在子视图中的索引
		int listPos = getFlatListPosition(getPackedPositionForGroup(floatingGroupPosition));
		// Index of the floating group's row among the child views. For example, first visible item
		// 10 inside a group whose row is at flat position 7 gives -3, which is off screen, so
		// nothing is hidden.
		int firstVisibleItemPos = listPos - firstItem;
		
		if (firstVisibleItemPos >= 0 && firstVisibleItemPos < getChildCount()) {
			View first = getChildAt(firstVisibleItemPos);
			// While the group row still sits below the top padding, it stays in place and no
			// header is made. Once it reaches the top, it is set INVISIBLE, keeping its space, and
			// tagged for restoring.
			if (first.getTop() > getPaddingTop()) {
				return;
			} else if (first.getTop() <= getPaddingTop()) {
				//隐藏View,又保持原有大小
				if (first.getVisibility() == VISIBLE) {
					first.setVisibility(INVISIBLE);
					first.setTag(R.id.fgelv_tag_changed_visibility, true);
				}
			}
		}

		//分组位置有效时创建浮动头部
		if (floatingGroupPosition >= 0) {
			headerView = adapter.getGroupView(floatingGroupPosition, adapter.isGroupExpanded(floatingGroupPosition), headerView, this);
			// A header that is not clickable gets a click handler that posts toggleRunnable after
			// the pressed-state duration, and it turns on press feedback in dispatchTouchEvent; a
			// clickable header handles its own clicks.
			if (!headerView.isClickable()) {
				headerPressEnabled = true;
				//头部不可点击时,由本控件处理点击并切换分组
				headerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						postDelayed(toggleRunnable, ViewConfiguration.getPressedStateDuration());
					}
				});
			} else {
				headerPressEnabled = false;
			}
			// The header has no parent, so this list's attach info is captured once and copied
			// into the whole header tree.
			captureAttachInfo();
			setAttachInfo(headerView);
		}

		if (headerView != null && headerView.getVisibility() == VISIBLE) {
			//测量并布局浮动头部
			int widthSize = getWidth() - getPaddingLeft() - getPaddingRight();
			int widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

			if (headerView.getLayoutParams() == null) {
				headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			//测量宽高
			headerView.measure(widthSpec, heightSpec);

			//下一个分组顶到浮动头部时,将浮动头部向上推
			int offset = 0;
			// Pushes the header up when the next group's row overlaps it. For example, top padding
			// 0, header height 60, divider 2 and the next group at top 40 give an offset of 40 -
			// 62 = -22, so the header is laid out from -22 to 38.
			final int secondPos = getFlatListPosition(getPackedPositionForGroup(floatingGroupPosition + 1));
			int index = secondPos - firstItem;
			if (index >= 0 && index < getChildCount()) {
				View secondView = getChildAt(index);
				if (secondView != null && secondView.getTop() < getPaddingTop() + headerView.getMeasuredHeight() + getDividerHeight()) {
					offset = secondView.getTop() - (getPaddingTop() + headerView.getMeasuredHeight() + getDividerHeight());
				}
			}
			
			int l = getPaddingLeft();
			int t = getPaddingTop() + offset;
			int r = l + headerView.getMeasuredWidth();
			int b = t + headerView.getMeasuredHeight();
			//布局头部视图
			headerView.layout(l, t, r, b);
			// The offset, zero or negative, is also passed to the floating scroll listener along
			// with the header.
			floatingGroupOffset = offset;
			
			//通知浮动分组滚动监听器
			if (floatingScrollListener != null) {
				floatingScrollListener.onScrollFloatingGroupListener(headerView, floatingGroupOffset);
			}
		}
	}

	/**
	 * 获取本控件的mAttachInfo
	 */
	private void captureAttachInfo() {
		// Read once through FieldAccessor and cached for every later header.
		if (attachInfo == null) {
			attachInfo = FieldAccessor.get(View.class, "mAttachInfo", this);
		}
	}

	/**
	 * 将mAttachInfo递归设置到视图及其子视图
	 * @param v
	 */
	private void setAttachInfo(View v) {
		if (v != null) {
			if (attachInfo != null) {
				FieldAccessor.set(View.class, "mAttachInfo", v, attachInfo);
			}

			// Recurses so every descendant of the header gets the same attach info.
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					setAttachInfo(vg.getChildAt(i));
				}
			}
		}
	}

	/**
	 * 浮动页面之下的绘制
	 * @param canvas
	 */
	private void drawHeaderBelow(Canvas canvas) {
		// Draws the selector for the selected row when that row is visible and floatingRect is
		// non-empty, except when the row is the floating group's row under an existing header,
		// which drawHeaderAbove covers.
		int firstItemPos = getFlatListPosition(getPackedPositionForGroup(floatingGroupPosition));
		int relativeSelectedPos = selectedPosition - getFirstVisiblePosition();
		
		if (relativeSelectedPos >= 0 && relativeSelectedPos < getChildCount() && floatingRect != null && !floatingRect.isEmpty()
				&& (selectedPosition != firstItemPos || (selectedPosition == firstItemPos && headerView == null))) {
			drawFloatingGroupBackground(canvas);
		}
	}

	/**
     * 浮动页面之上的绘制
	 * @param canvas
	 */
	private void drawHeaderAbove(Canvas canvas) {
		// Now check if we should draw the header above the list items
		int firstItemPos = getFlatListPosition(getPackedPositionForGroup(floatingGroupPosition));
		// floatingRect takes the header bounds here, so the selector matches the floating header
		// when the selected row is its group row.
		if (floatingGroupEnabled && headerView != null && headerView.getVisibility() == VISIBLE && selectedPosition == firstItemPos && floatingRect != null) {
			floatingRect.set(headerView.getLeft(), headerView.getTop(), headerView.getRight(), headerView.getBottom());
			drawFloatingGroupBackground(canvas);
		}
	}

	/**
	 * 浮动框背景绘制方法
	 * @param canvas
	 */
	private void drawFloatingGroupBackground(Canvas canvas) {
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		// When the list is pressed, the selector uses the list's current drawable state; otherwise
		// the empty DEFAULT_STATE_SET draws it unpressed.
		if (isPressed()) {
			selector.setState(getDrawableState());
		} else {
			selector.setState(DEFAULT_STATE_SET);
		}
		selector.setBounds(floatingRect);
		selector.draw(canvas);
		canvas.restore();
	}

	/**
	 * 浮动框事件监听器
	 * 
	 */
	public static interface OnFloatingGroupScrollListener {
		/**
		 * 浮动框滚动监听触发事件
		 * @param floatingGroupView
		 * @param top
		 */
		public void onScrollFloatingGroupListener(View floatingGroupView, int top);
	}
}
