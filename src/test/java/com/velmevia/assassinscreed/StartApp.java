package com.velmevia.assassinscreed;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host, as Android starts the launcher activity, and prints what the
 * screen then shows. No test: README's start command runs it (mvn -q test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start()
	{
		// setup() runs the activity through onResume, so the dialog is already shown.
		Robolectric.buildActivity(MainActivity.class).setup();
		// The cast fails if the latest dialog is not a MyDialog.
		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		System.out.println("Dialog: " + shadowOf(dialog).getTitle()
				+ (dialog.isShowing() ? " (showing)" : " (not showing)"));
		ListView list = dialog.findViewById(R.id.timingsList);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("  " + i + ". " + list.getAdapter().getItem(i));
		System.out.println("  [" + ((Button) dialog.findViewById(R.id.ok)).getText() + "] ["
				+ ((Button) dialog.findViewById(R.id.stop)).getText() + "]");
		// The first sorted asset, or unchanged when the folder is empty.
		System.out.println("Current image: " + MyDialog.currentImage);
	}

}
