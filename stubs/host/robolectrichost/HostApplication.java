// Host-only stand-in for Android's permission controller, which Robolectric lacks: Robolectric binds
// that service with a null binder, so Activity.revokeSelfPermissionsOnKill (PermissionHelper's release
// of the location permissions) throws at the next idle of the main looper. This Application, set by
// `application=` in src/test/resources/robolectric.properties, registers a small binder for the service
// in every Robolectric run of the project (tests and the start) and keeps what was released.
package robolectrichost;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class HostApplication extends Application {
    /** The permissions each revokeSelfPermissionsOnKill call gave back, in order. */
    public static final List<List<String>> released = new ArrayList<>();

    /** One for all runs in a JVM, as the framework keeps its connection to the service in a static. */
    private static final Binder permissionController = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("android.permission.IPermissionController");
            data.readString();
            released.add(data.createStringArrayList());
            return true;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName("android", "PermissionController"), permissionController);
    }
}
