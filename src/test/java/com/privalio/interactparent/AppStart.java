package com.privalio.interactparent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.privalio.interactparent.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import schoolapi.SchoolApiServer;

/**
 * The app's start (README): the web API stand-in answering, the launcher and each screen it opens;
 * an optional login (-Daccount, -Dpassword) typed into the login screen and submitted; prints and
 * saves the screen reached. Named so that the plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * Prints the screen reached and its texts, and saves a picture of it. It logs in only when
	 * -Daccount is set and the launch stopped at the login screen.
	 */
	@Test
	public void start() throws Exception {
		SchoolApiServer server = TestSupport.startServer();
		try {
			Activity screen = TestSupport.launch();
			String account = System.getProperty("account", "");
			// A remembered session skips login, so the account is typed only on the login screen.
			if (account.length() > 0 && screen instanceof LoginActivity) {
				TestSupport.login(screen, account, System.getProperty("password", ""));
				screen = TestSupport.follow(screen);
			}
			System.out.println("Screen reached: " + screen.getClass().getName());
			if (TestSupport.toast() != null) {
				System.out.println("Toast: " + TestSupport.toast());
			}
			for (String text : TestSupport.visibleTexts(screen)) {
				System.out.println("  " + text);
			}
			View decor = screen.getWindow().getDecorView();
			// createBitmap throws if the window has zero width or height. NATIVE graphics mode
			// makes draw() paint real pixels.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			// The path is relative to the working directory. The target directory must already
			// exist, or the stream throws.
			File png = new File("target/start-screen.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Picture: " + png.getAbsolutePath());
		} finally {
			// The server is stopped even when a step fails.
			server.stop();
		}
	}
}
