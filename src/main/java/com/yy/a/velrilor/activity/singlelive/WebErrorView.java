/*
 * Error panel for a failed web page load; a retry button inside it is wired up on inflation, and a
 * RefreshListener can be attached to it.
 */
package com.yy.a.velrilor.activity.singlelive;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.yy.a.velrilor.R;

public class WebErrorView extends RelativeLayout {

	private Button retryButton;

	/**
	 * Package-visible, not private; setWebRefreshListener replaces any earlier listener.
	 */
	RefreshListener refreshListener;

	public interface RefreshListener {
		void refresh();
	}

	/**
	 * Both constructors inflate the same layout, so the view behaves the same whether created from
	 * XML or in code.
	 */
	public WebErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WebErrorView(Context context) {
		super(context);
		initView(context);

	}

	private void initView(Context context) {
		inflate(context, R.layout.view_web_fail, this);
		retryButton = (Button) findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(new RetryClickListener(this));
	}

	public void setWebRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

}
