package com.gartavel.fishing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import gameservers.GameServers;

/**
 * Starts the game on the host and plays a session file (-Dsession=FILE), one event a line:
 * wait MS, key NAME, back, touch X Y, drag X1 Y1 X2 Y2 ..., tilt X Y Z, shot NAME.
 * Every SMS the game sends is answered as not sent. -Dqualifiers=... sets the device (e.g. ru-rRU,
 * w480dp-h800dp-mdpi).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void play() throws Exception {
		// Qualifiers must be set before GameHost.start builds the activity.
		if (System.getProperty("qualifiers") != null)
			RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
		GameServers servers = GameServers.start();
		GameHost host = GameHost.start();
		// Any SMS the game sends is answered at once as a failed send.
		host.smsAnswer = SmsManager.RESULT_ERROR_GENERIC_FAILURE;
		host.waitMs(500);
		System.out.println("start: gameState " + GCanvas.gameState);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("session", "examples/start.txt")))) {
			// A blank line gives an empty first word and falls to default. Unknown words are
			// skipped without any output.
			String[] w = line.trim().split("\\s+");
			switch (w[0]) {
			case "wait": host.waitMs(Integer.parseInt(w[1])); break;
			// Names are KeyEvent constants without their prefix, e.g. "key DPAD_UP".
			case "key": host.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1])); break;
			case "back": host.key(KeyEvent.KEYCODE_BACK); break;
			case "touch": host.touch(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
			case "drag":
				// All numbers after "drag" are x y pairs, so an odd count leaves the last x
				// without its y.
				int[] xy = new int[w.length - 1];
				for (int i = 0; i < xy.length; i++)
					xy[i] = Integer.parseInt(w[i + 1]);
				host.drag(xy);
				break;
			case "tilt": host.tilt(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3])); break;
			case "shot":
				new File("target/screens").mkdirs();
				try (FileOutputStream out = new FileOutputStream("target/screens/" + w[1] + ".png")) {
					host.shot().compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				break;
			default: continue;
			}
			System.out.println(line.trim() + ": gameState " + GCanvas.gameState);
			// Reports any activity that the game started, such as a browser for a link.
			Intent started = Shadows.shadowOf(host.activity).getNextStartedActivity();
			if (started != null)
				System.out.println("started: " + started + " " + started.getData());
		}
		host.stop();
		servers.stop();
	}
}
