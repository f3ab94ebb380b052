/*
 * Static helpers shared across the app: a tablet flag that detectTablet sets from a boolean
 * resource and getMaxResults reads, dp to pixel conversion, an external storage check and a Play
 * Store launcher.
 */
package com.fenvezo.android.wordweb.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.widget.Toast;

import app.resource.ids.ResourceBools;

public class AppUtils {
	public static boolean isActive=false;

	public static boolean isTablet=false; 
	/**
	 * Returns 800 on tablets and 400 otherwise; isTablet stays false, giving 400, until
	 * detectTablet has run.
	 */
	public static int getMaxResults(){
		return (isTablet)? 800 : 400; 
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 3 dp gives 4.5
	 * + 0.5 = 5 pixels.
	 */
	public static int dpToPixels(Context context, int dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float fpixels = metrics.density * dp; 
		int pixels = (int) (fpixels + 0.5f); 
		return pixels; 
	}
	public static boolean checkExternalStorage(final Context context) {
		//IF THE EXTERNAL STORAGE DEVICE DOES NOT EXIST (DATABASE IN STORAGE ACCESSIBLE ONLY BY COMPUTER
		boolean storageOK = true;
		String extStorageState = Environment.getExternalStorageState();				
		// Only the unmounted state shows the dialog and returns false; any other state, including
		// a removed card, returns true. The dialog's Close button ends the process.
		if (extStorageState.equals(Environment.MEDIA_UNMOUNTED)) {			
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);		
			builder.setTitle("External Storage").setMessage("Database storage on SD-Card cannot be accessed!  If the device is plugged into a computer via the USB, please disconect the device.").setCancelable(false).setNegativeButton("Close", new ExitOnClickListener());				
			builder.create().show();		
			storageOK = false;
		} 
		return storageOK;
	}
	public static void openPlayStore(Context context) {
		try {
			//
			// open the Play Store page of WordWeb Audio
			//
			final Intent playStore = new Intent(Intent.ACTION_VIEW);
			playStore.setData(Uri.parse("market://details?id=com.fenvezo.android.wordwebaudio"));
			playStore.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);	
			context.startActivity(playStore);
		}
		catch (Exception e) {
			Toast.makeText(context, "Error opening Play Store", Toast.LENGTH_SHORT).show();
		}

	}
	public static boolean detectTablet(Context context) {
		AppUtils.isTablet =  context.getResources().getBoolean(ResourceBools.is_tablet);
		return AppUtils.isTablet;
	}
}
