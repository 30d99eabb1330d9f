/*
 * Click handler that shows a progress indicator on the owning activity, then asks the owner's
 * verify service for a fresh anti-plug code for the owner's pid.
 */
package com.yy.a.velrilor.activity.anti;

import android.view.View;

import com.yy.appmodel.AppManager;

class RefreshCodeListener implements View.OnClickListener {
	
	final AntiPlusActivity owner;
	
	
	RefreshCodeListener(AntiPlusActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AppManager.INSTANCE.getAudioManager().showProgress(owner, 2131165793);
		this.owner.verifyService.verifyAntiPlugCode(owner.pid, "", this.owner.requestContext);
	}
}
