/*
 * Countdown that disables a text view and shows the seconds left on each tick, then restores the
 * given text and re-enables the view on finish.
 */
package com.example.newsinformation.common;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {

	private TextView mSendCode;
	private String toast;
	public TimeCount(long millisInFuture, long countDownInterval,TextView mSendCode,String toast)
	{
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.mSendCode =mSendCode;
		this.toast =toast;
	}

	/**
	 * 计时完毕时触发
	 */
	@Override
	public void onFinish() {
		mSendCode.setText(toast);
		mSendCode.setEnabled(true);// 重新获得点击
	}

	/**
	 * 计时过程
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		mSendCode.setEnabled(false);// 防止重复点击
		// Integer division truncates, so 59500 ms left shows 59.
		mSendCode.setText(millisUntilFinished / 1000 + "秒后重试");
	}

}
