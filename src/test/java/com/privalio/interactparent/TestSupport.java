package com.privalio.interactparent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.framework.general.tool.PreferencesTool;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.model.CurrentParentModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import schoolapi.SchoolApiServer;

/** The tests' shared part: the web API stand-in, the remembered login and the host's part of starting screens. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Starts the web API stand-in on a free loopback port and points PublicConfig's URLs at it;
	 * the app's static state is set back to a fresh start's (Robolectric keeps statics between tests).
	 */
	public static SchoolApiServer startServer() {
		ApplicationSampleBase.loginParent = new CurrentParentModel();
		PublicConfig.Channel_Type = "Android-ParentInfo";
		PublicConfig.Account_Current = PublicConfig.Account_Des = PublicConfig.Password_Des = "";
		PublicConfig.CurrentActivity = null;
		// The chat manager is one instance that outlives each test, so conversations and unread
		// counts from an earlier test are cleared here.
		EMChatManager.getInstance().deleteAllConversation();
		// Port 0 lets the server pick a free port, so the three URLs can only be built from
		// baseUrl after it has started.
		SchoolApiServer server = SchoolApiServer.start(0);
		PublicConfig.Service_Url = server.baseUrl() + "/web_api";
		PublicConfig.Update_Url = server.baseUrl() + "/version/version_p.xml";
		PublicConfig.Wap_Url = server.baseUrl() + "/wap/index.html#";
		return server;
	}

	/** Keeps a login in the ParentInfo preferences, as MainActivity reads it. */
	public static void remember(String account, String password) {
		Context context = RuntimeEnvironment.getApplication();
		PreferencesTool.getInstance().setStringPreferences(context, PublicConfig.Pre_ParentInfo, PublicConfig.User_Account, account);
		PreferencesTool.getInstance().setStringPreferences(context, PublicConfig.Pre_ParentInfo, PublicConfig.User_Password, password);
		PreferencesTool.getInstance().setBooleanPreference(context, PublicConfig.Pre_ParentInfo, PublicConfig.Auto_Login, true);
	}

	/** Runs the main looper until done holds or the time is up; returns done's last answer. */
	public static boolean idleUntil(BooleanSupplier done, long millis) {
		// The limit is wall-clock time. The looper's clock moves 50 ms per round, so delayed posts
		// run long before the limit is reached.
		long end = System.currentTimeMillis() + millis;
		// done is checked before the limit, so a condition that already holds returns true even
		// when millis is 0.
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				// This short real pause lets background threads, such as network calls to the
				// server, make progress between looper rounds.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// The interrupt flag is restored and waiting goes on until done or the limit.
				Thread.currentThread().interrupt();
			}
		}
		return true;
	}

	/** Builds the activity an intent names and brings it to the front. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T build(Intent intent) {
		try {
			// The intent must name an explicit component; with none, getComponent() is null and
			// this throws.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits up to millis for the activity to start another one and builds it; null when none. */
	public static <T extends Activity> T next(final Activity from, long millis) {
		idleUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		}, millis);
		// This takes the intent off the queue, so the next call sees the activity started after
		// it. An intent with no component ends the chain as null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? null : TestSupport.<T>build(intent);
	}

	/** Starts the app from its launcher and builds each activity it starts until none is started. */
	public static Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		return follow(build(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())));
	}

	/** Builds each activity that current starts, in turn, until none is started; returns the last. */
	public static Activity follow(Activity current) {
		// The first step gets the longer wait; later steps wait from the newest activity.
		for (Activity next = next(current, 5000); next != null; next = next(current, 2000)) {
			current = next;
		}
		return current;
	}

	/** Types an account and a password into the login screen and taps its submit button. */
	public static void login(Activity screen, String account, String password) {
		((TextView) screen.findViewById(R.id.app_login_account_et)).setText(account);
		((TextView) screen.findViewById(R.id.app_login_password_et)).setText(password);
		screen.findViewById(R.id.app_login_submit_btn).performClick();
	}

	/** The text of the latest ToastWithImageControl toast; null when none was shown. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// This expects the latest toast to have a view holding toast_withimage_context, as
		// ToastWithImageControl's do.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_withimage_context)).getText().toString();
	}

	/** The texts a user sees on the activity's screen, top to bottom. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not shown hides its whole subtree, so nothing below it is collected.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out; the walk is depth first, in child index order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
