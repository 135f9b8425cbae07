/*
 * Runs the app once under Robolectric. It starts a local game server at the configured URL, then
 * launches whichever activity the manifest marks as launcher, and saves a PNG of its first screen.
 */
package t2v.app.game.bubble;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program in its host, Robolectric: the game server stand-in, then the launcher
 * activity of the manifest; writes the screen to target/screen.png. Run by name only:
 * mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		HttpServer server = GameServer.start(context.getString(R.string.server_url));
		// The launcher class is read from the package's launch intent, so the start follows the
		// manifest rather than a fixed class.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// The quality argument of 100 is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(launcher.getSimpleName() + " started; screen written to target/screen.png");
		// stop(0) shuts the server down without waiting for open exchanges.
		server.stop(0);
	}
}
