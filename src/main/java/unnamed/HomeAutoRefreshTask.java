/*
 * Periodic home-screen task that triggers a fund update check.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.HomeActivity;

public class HomeAutoRefreshTask implements Runnable{



	final HomeActivity activity;

	public HomeAutoRefreshTask(HomeActivity outerThat) {
		this.activity = outerThat;
	}

	@Override 
	public void run() {
		long currentTime = System.currentTimeMillis(); 
		// The start time cancels out, so differenceTime is always 301000 ms, above the 300000 ms
		// threshold, and every run calls checkFundUpdateOf.
		long differenceTime = HomeActivity.getStartTime(activity) + 301000L - HomeActivity.getStartTime(activity); 

		if(differenceTime > (5 * 1000 * 60)) { 
			HomeActivity.checkFundUpdateOf(activity); 
			long nextTime = HomeActivity.getStartTime(activity) + 181000L; 
			return; 
		}
	}

}
