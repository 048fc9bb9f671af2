/*
 * Counts down toward an automatic close. On each tick it rewrites the AutoCloseDialog message with
 * the remaining whole seconds, and it runs finishAction once time runs out.
 */
package app.dialog;

import android.os.CountDownTimer;

public class AutoCloseTimer extends CountDownTimer
{
	
	public final AutoCloseDialog dialog;
	public final Runnable finishAction;
	
	public AutoCloseTimer(AutoCloseDialog dialog, long millisInFuture, long countDownInterval, Runnable finishAction){
		super(millisInFuture,countDownInterval);
		this.dialog=dialog;
		this.finishAction=finishAction;
	}
	
	@Override
	public final void onFinish(){
		// With a null action the countdown simply ends.
		if (finishAction != null) {
			finishAction.run();
		}
	}
	
	@Override
	public final void onTick(long millisUntilFinished){
		
		// Integer division truncates the remaining time, so 4,900 ms left shows 4 seconds.
		String message= "Reader akan tertutup otomatis dalam " 
		+(int)(millisUntilFinished/1000)
		+" detik. Mohon konfirmasi jika masih ingin membaca.";
		dialog.setMessage(message);
	}
}
