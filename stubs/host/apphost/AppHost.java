/*
 * Stand-in host: starts the app under Robolectric from its launcher activity, with the stub server
 * of stubs/server on 127.0.0.1:18089 (also the ad manager's download address), takes the steps given in -Dsteps and saves a PNG of the screen
 * after each step to target/host/. Steps, separated by spaces: tap:<view id name>, back, wait:<seconds>.
 * Each activity is shown in the orientation its manifest entry asks for; an intent with CLEAR_TOP
 * finishes the activity of its class below and those above it, as Android does.
 */
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import com.obdator.android.ad.AdFetcher;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<ActivityController<? extends Activity>>();

	@Test
	public void run() throws Exception {
		StubServer server = new StubServer(new File("stubs/server/files"), 18089);
		AdFetcher.FW_AD_MANAGER_URL = server.url("/AdManager.fpk");
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			ActivityController<? extends Activity> controller = follow(start(launch));
			Activity activity = controller.get();
			shoot(activity, 0, "start");
			String[] steps = System.getProperty("steps", "").trim().split("\\s+");
			for (int i = 0; i < steps.length && !steps[i].isEmpty(); i++) {
				String step = steps[i];
				if (step.startsWith("tap:")) {
					int id = activity.getResources().getIdentifier(step.substring(4), "id", activity.getPackageName());
					activity.findViewById(id).performClick();
				} else if (step.equals("back")) {
					activity.onBackPressed();
				} else if (step.startsWith("wait:")) {
					long end = System.currentTimeMillis() + (long)(Double.parseDouble(step.substring(5)) * 1000);
					while (System.currentTimeMillis() < end) {
						shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
						Thread.sleep(50);
					}
				} else {
					throw new IllegalArgumentException("Unknown step " + step);
				}
				shadowOf(Looper.getMainLooper()).idle();
				controller = follow(controller);
				if (controller == null) {
					System.out.println("The app is left after " + step + ": no screen is open");
					break;
				}
				activity = controller.get();
				shoot(activity, i + 1, step.replace(':', '-'));
			}
		} finally {
			server.stop();
		}
	}

	private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		orient(intent.getComponent());
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	/**
	 * The activity in front: the one the current activity started, if any, set up in its place; else,
	 * when the current one has finished, the one below it, back in front, or null when none is.
	 */
	private ActivityController<? extends Activity> follow(ActivityController<? extends Activity> controller) throws Exception {
		Intent next;
		while ((next = shadowOf(controller.get()).getNextStartedActivity()) != null) {
			controller.pause().stop();
			if (controller.get().isFinishing())
				controller.destroy();
			else
				below.push(controller);
			clearTop(next);
			controller = start(next);
		}
		if (controller.get().isFinishing()) {
			controller.pause().stop().destroy();
			if (below.isEmpty())
				return null;
			orient(below.peek().get().getComponentName());
			controller = below.pop().restart().resume();
		}
		return controller;
	}

	/** With CLEAR_TOP, finishes and destroys the activities above one of the intent's class below, and that one. */
	private void clearTop(Intent intent) {
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0)
			return;
		String target = intent.getComponent().getClassName();
		boolean found = false;
		for (ActivityController<? extends Activity> c : below)
			found |= c.get().getClass().getName().equals(target);
		while (found) {
			ActivityController<? extends Activity> c = below.pop();
			c.get().finish();
			c.destroy();
			found = !c.get().getClass().getName().equals(target);
		}
	}

	/** Sets the screen to the orientation that the activity's manifest entry asks for. */
	private static void orient(ComponentName component) throws Exception {
		int orientation = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).screenOrientation;
		RuntimeEnvironment.setQualifiers(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port");
	}

	private static void shoot(Activity activity, int step, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/host/" + step + "-" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen after " + name + " (" + activity.getClass().getSimpleName() + "): " + file);
	}
}
