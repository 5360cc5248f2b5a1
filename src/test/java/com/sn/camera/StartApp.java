package com.sn.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIns;

/**
 * Starts the app as its users do (README): the stand-ins on this machine, then the manifest's
 * application and launcher activity, until the app settles on the screen it routes to. Prints
 * each activity shown with its visible texts and writes a PNG of each to target/screens/. The
 * app's data is kept in target/app-data between runs, as a phone keeps it, and the XMPP stand-in's
 * accounts with it, as the service keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private static final File DATA = new File("target/app-data");
	private static final File SCREENS = new File("target/screens");

	@Test
	public void start() throws Exception {
		StandIns.start(DATA);
		AppHost host = new AppHost();
		File appData = host.app.getDataDir();
		restore(host.app, appData);
		SCREENS.mkdirs();
		Set<Activity> shown = new HashSet<>();
		host.launch();
		long quiet = System.currentTimeMillis();
		long end = quiet + Long.getLong("start.seconds", 60) * 1000;
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 15000) {
			host.run(500);
			Activity top = host.top();
			if (top != null && !shown.contains(top) && !top.isFinishing()) {
				shown.add(top);
				quiet = System.currentTimeMillis();
				host.run(1500);
				show(top);
			}
		}
		Activity top = host.top();
		if (top != null) {
			show(top);
		}
		save(appData);
		StandIns.stop();
	}

	private static void show(Activity activity) throws IOException {
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name + ": " + AppHost.texts(activity));
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	/** Puts the data of the last run back, and has the preferences read it again. */
	private static void restore(Context app, File appData) throws IOException {
		copy(DATA.toPath().resolve("app"), appData.toPath());
		File[] prefs = new File(appData, "shared_prefs").listFiles();
		if (prefs != null) {
			for (File f : prefs) {
				app.getSharedPreferences(f.getName().replace(".xml", ""), Context.MODE_MULTI_PROCESS);
			}
		}
	}

	private static void save(File appData) throws IOException {
		copy(appData.toPath(), DATA.toPath().resolve("app"));
	}

	private static void copy(Path from, Path to) throws IOException {
		if (!Files.isDirectory(from)) {
			return;
		}
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
