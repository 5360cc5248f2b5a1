/*
 * Keeps an ordered stack of activity controllers (the last one is the top), service controllers
 * keyed by class name, and pending result requests keyed by intent. Each call to step drains what
 * Robolectric recorded since the last step (for-result requests, service starts and stops,
 * activity starts), then tears down finishing activities. run and runUntil call step about every
 * 20 ms of wall-clock time while each step idles the main looper for 20 ms, so work posted from
 * other threads reaches the main thread. Nothing is created or delivered unless launch or step is
 * called.
 */
package com.sn.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Does what Android does for the app under Robolectric: starts the launcher activity from the
 * manifest, creates the services and activities that the app starts, delivers bindings and
 * activity results, destroys what finishes, and runs the main looper while the app's own
 * threads work.
 */
public class AppHost {
	public final Application app = RuntimeEnvironment.getApplication();
	public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * Maps the intent given to startActivityForResult to the activity that sent it; finish removes
	 * an entry once its result is delivered.
	 */
	private final Map<Intent, Activity> callers = new HashMap<>();
	/**
	 * Incremented before each startCommand, so the first start gets id 1.
	 */
	private int startId;
	/**
	 * Count of bound connections already matched to a bind intent; step compares it with the
	 * current count to tell a bind from a start.
	 */
	private int boundSeen;

	/** Starts the manifest's launcher activity, as the home screen does. */
	public Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	/** Runs the app for the given time, handling what it starts and finishes meanwhile. */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
		// One more step after the loop, so work queued during the last sleep is handled; with
		// millis of 0 the app is still stepped twice.
		step();
	}

	/** Runs the app until the condition holds or the time is up; tells whether it held. */
	public boolean runUntil(java.util.function.BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		// Unlike run, a limit of 0 or less steps nothing and returns false without checking the
		// condition.
		while (System.currentTimeMillis() < end) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	public void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			ShadowActivity.IntentForResult r;
			// Each pending for-result start is recorded against its sender so that finish can send
			// the result back to it.
			while ((r = shadowOf(c.get()).getNextStartedActivityForResult()) != null) {
				callers.put(r.intent, c.get());
			}
		}
		// Robolectric lists bindService's intents with the started ones; a bind creates the
		// service but does not start it.
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			int bound = shadowOf(app).getBoundServiceConnections().size();
			// Example: with boundSeen 1 and two connections now listed, an intent with a component
			// and no action counts as a bind, so boundSeen becomes 2 and the service is created
			// without onStartCommand.
			boolean bind = bound > boundSeen && intent.getAction() == null && intent.getComponent() != null;
			if (bind) {
				boundSeen++;
			}
			startService(intent, !bind);
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			// An intent that resolves to no name, or to a service never created, is ignored.
			ServiceController<? extends Service> c = services.remove(serviceName(intent));
			if (c != null) {
				c.destroy();
			}
		}
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			start(intent);
		}
		// Finishing activities are handled last, so those that start finished under CLEAR_TOP or
		// single-task are torn down in this same step.
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			if (c.get().isFinishing()) {
				finish(c);
			}
		}
	}

	/** The activity on top, or null. */
	public Activity top() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	/** The running activity of the class, or null. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T find(Class<T> type) {
		for (ActivityController<? extends Activity> c : activities) {
			if (type.isInstance(c.get())) {
				return (T) c.get();
			}
		}
		return null;
	}

	/** The running service of the class, or null. */
	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> type) {
		// Keyed by the class name taken from the intent, so type must be that exact class, not a
		// superclass.
		ServiceController<? extends Service> c = services.get(type.getName());
		return c == null ? null : (T) c.get();
	}

	/** Every text that the window of the activity shows. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden view is skipped together with all of its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Activity start(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			// An implicit intent goes to the activity the package manager resolves; if none
			// matches, the start is dropped.
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				return null;
			}
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		Class<? extends Activity> type = (Class) load(component.getClassName());
		if (type == null) {
			return null;
		}
		// Read before anything is pushed, so it is the activity this start covers.
		Activity below = top();
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		// A component missing from the manifest counts as standard mode.
		int mode = launchMode(component);
		for (int i = 0; i < activities.size(); i++) {
			ActivityController<? extends Activity> c = activities.get(i);
			// A single-task activity, or a single-top one on top or under CLEAR_TOP, keeps its
			// instance: those above it finish and it gets the intent.
			if (type.isInstance(c.get()) && mode != ActivityInfo.LAUNCH_MULTIPLE
					&& (clearTop || mode != ActivityInfo.LAUNCH_SINGLE_TOP || c.get() == below)) {
				// Example: stack A, B, C with B single-task; starting B finishes C and hands B the
				// intent, and the next step's finish of C resumes B.
				activities.subList(i + 1, activities.size()).forEach(a -> a.get().finish());
				c.newIntent(intent);
				if (c.get() == below && !below.isResumed()) {
					c.start().resume();
				}
				return c.get();
			}
		}
		// A standard-mode activity under CLEAR_TOP reaches here: every existing instance of its
		// class finishes, while activities above them stay, and a new instance goes on top.
		if (clearTop) {
			for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
				if (type.isInstance(c.get())) {
					c.get().finish();
				}
			}
		}
		// setup runs create, start and resume, so the new activity is resumed before the one below
		// is paused and stopped.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		// An activity that is already finishing is left for finish to tear down.
		if (below != null && !below.isFinishing()) {
			ActivityController<? extends Activity> c = controllerOf(below);
			if (c != null) {
				c.pause().stop();
			}
		}
		activities.add(controller);
		return controller.get();
	}

	private void finish(ActivityController<? extends Activity> c) {
		Activity activity = c.get();
		activities.remove(c);
		for (Map.Entry<Intent, Activity> e : new ArrayList<>(callers.entrySet())) {
			// filterEquals ignores extras; only a caller still in the stack gets the result, the
			// first match wins, and its entry is removed so each request is answered once.
			if (e.getKey().filterEquals(activity.getIntent()) && activities.contains(controllerOf(e.getValue()))) {
				shadowOf(e.getValue()).receiveResult(e.getKey(), shadowOf(activity).getResultCode(),
						shadowOf(activity).getResultIntent());
				callers.remove(e.getKey());
				break;
			}
		}
		if (activity.isChangingConfigurations() || !activity.isDestroyed()) {
			c.pause().stop().destroy();
		}
		// After removal the new top is the activity that was below, and it is started and resumed.
		Activity top = top();
		if (top != null) {
			ActivityController<? extends Activity> next = controllerOf(top);
			if (next != null && !activities.isEmpty()) {
				next.start().resume();
			}
		}
	}

	private int launchMode(ComponentName component) {
		try {
			return app.getPackageManager().getActivityInfo(component, 0).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
			return ActivityInfo.LAUNCH_MULTIPLE;
		}
	}

	private ActivityController<? extends Activity> controllerOf(Activity activity) {
		for (ActivityController<? extends Activity> c : activities) {
			if (c.get() == activity) {
				return c;
			}
		}
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void startService(Intent intent, boolean start) {
		String name = serviceName(intent);
		if (name == null) {
			return;
		}
		ServiceController<? extends Service> controller = services.get(name);
		if (controller == null) {
			// On the first intent for a name the service is created and its onBind result is
			// registered, so the app's bindService connects to that binder; later intents reuse
			// the controller.
			controller = Robolectric.buildService((Class) load(name), intent).create();
			services.put(name, controller);
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, name),
					controller.get().onBind(intent));
		}
		if (start) {
			controller.withIntent(intent).startCommand(0, ++startId);
		}
	}

	private String serviceName(Intent intent) {
		if (intent.getComponent() != null) {
			return intent.getComponent().getClassName();
		}
		// Implicit intents use the resolved service's class name; null when nothing matches.
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		return info == null ? null : info.serviceInfo.name;
	}

	private static Class<?> load(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A null result makes start drop the intent.
			return null;
		}
	}
}
