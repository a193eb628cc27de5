package com.velmevia.assassinscreed;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity: the first of the app's wallpaper images becomes the current image, and
 * the interval dialog shows.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// An empty or missing wallpapers folder throws here; the dialog still shows and
		// currentImage is unchanged.
		try
		{
			MyDialog.currentImage = WallPaperReciever.images(this)[0];
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		new MyDialog(this, 0, null).show();
	}

}
