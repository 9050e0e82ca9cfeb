package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.jalvodex.marshmello.core.AdManager;
import com.jalvodex.marshmello.core.ExoPlayerHelper;
import com.jalvodex.marshmello.core.StoragePaths;
import com.karumi.dexter.Dexter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The host's part of a run under Robolectric, done the way Android does it: the content server stand-in on
 * loopback (StoragePaths.cloudBaseUrl points at it), the media, contacts and Picasso providers registered,
 * the storage permission answered as a user would, and every activity the app asks for started, with the main
 * looper idled until the app is quiet. Used by the start command and by the tests.
 */
public class Host {
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public final Application app = RuntimeEnvironment.getApplication();
    public final ContentServer server;
    /**
     * Intents the app sent to activities that are not its own (settings, contact picker, chooser).
     */
    public final List<Intent> systemIntents = new ArrayList<>();
    private final boolean grantStorage;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();
    /**
     * Activities started for a result, with the activity that asked: it gets the result when they finish.
     */
    private final Map<Activity, Activity> callers = new IdentityHashMap<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private long lastStep = System.currentTimeMillis();

    public Host(boolean grantStorage) throws IOException {
        this.grantStorage = grantStorage;
        freshProcess();
        // The singletons this test's App.onCreate made were dropped with the earlier ones: it runs again on the clean state.
        app.onCreate();
        server = new ContentServer(new File("stubs/content"));
        StoragePaths.cloudBaseUrl = server.baseUrl();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    /**
     * Robolectric keeps the app's classes, and so their static state, from one test to the next: a new run
     * starts as a new process on a cleared device would, without the singletons and files of an earlier one
     * (its player released).
     */
    private static void freshProcess() throws IOException {
        try {
            for (Class<?> type : new Class<?>[]{AdManager.class, ExoPlayerHelper.class, EventBus.class, Picasso.class, Dexter.class}) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type
                            || type == ExoPlayerHelper.class && field.getName().equals("player")
                            || type == Dexter.class && field.getName().equals("instance")) {
                        field.setAccessible(true);
                        if (field.get(null) instanceof Player) ((Player) field.get(null)).release();
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        Glide.tearDown();
        for (String dir : new String[]{StoragePaths.jsonDir, StoragePaths.ringtoneDir, StoragePaths.wallpaperDir}) {
            File folder = new File(dir);
            if (folder.exists()) {
                try (Stream<Path> paths = Files.walk(folder.toPath())) {
                    paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
    }

    /**
     * Starts the manifest's launcher activity and runs until the app is quiet.
     */
    public Activity launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return runUntilQuiet();
    }

    /**
     * Starts the activity the intent names, pausing the one in front, as Android does.
     */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        // The front activity is paused and stopped before the new one is created; Android creates
        // and resumes the new one before stopping the old.
        Activity front = current();
        if (front != null) {
            controllerOf(front).pause().stop();
            stopped.add(front);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /**
     * The activity in front: the last started one that has not finished.
     */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isFinishing()) return activity;
        }
        return null;
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) return controller;
        }
        throw new IllegalStateException();
    }

    /**
     * One round of the host's work; true when it found something to do. The looper clock moves with real time,
     * so delayed messages (the player's playback among them) come due as on a device.
     */
    private boolean step() {
        long now = System.currentTimeMillis();
        ShadowSystemClock.advanceBy(Duration.ofMillis(now - lastStep));
        lastStep = now;
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Activity caller = current();
            ShadowActivity.IntentForResult request = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
            // An intent without a component is never resolved to an app activity here, unlike
            // Android, which resolves implicit intents; it only goes to systemIntents.
            if (next.getComponent() != null && app.getPackageManager().resolveActivity(next, 0) != null) {
                Activity activity = start(next);
                if (request != null && request.intent == next && request.requestCode >= 0) callers.put(activity, caller);
            } else {
                systemIntents.add(next);
            }
            busy = true;
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
            Activity activity = controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && !activity.isFinishing() && answered.add(request)) {
                answer(activity, request);
                busy = true;
            }
            if (activity.isFinishing() && !activity.isDestroyed()) {
                if (!stopped.remove(activity)) controller.pause().stop();
                controller.destroy();
                Activity front = current();
                boolean restart = stopped.remove(front);
                if (restart) controllerOf(front).restart();
                Activity caller = callers.remove(activity);
                if (caller != null) {
                    shadowOf(caller).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                }
                if (restart) controllerOf(front).resume();
                busy = true;
            }
        }
        return busy;
    }

    /**
     * Every requested permission gets the same answer at once with no dialog, unlike Android,
     * which asks the user about each one.
     */
    private void answer(Activity activity, ShadowActivity.PermissionsRequest request) {
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grantStorage ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grantStorage) shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Runs the host's work until nothing happened for a second (background downloads included), at most 30 s;
     * returns the activity in front.
     */
    public Activity runUntilQuiet() {
        long deadline = System.currentTimeMillis() + 30000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 1000) {
            if (step()) quietSince = System.currentTimeMillis();
            pause();
        }
        return current();
    }

    /**
     * Runs the host's work until the condition holds, at most 20 s; false when it never did.
     */
    public boolean runUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            step();
            if (condition.getAsBoolean()) return true;
            pause();
        }
        return false;
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
        server.stop();
    }
}
