// Stand-in for the phone that the app runs on, under Robolectric: the one setup that the start
// and the tests call before an activity is built.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

public final class Device {

    private Device() {
    }

    /**
     * OpenGL ES 2.0, mounted external storage holding the public folders, a back camera 0 and a front camera 1 that take
     * pictures up to 1280x960, and the MediaStore provider.
     */
    public static void setUp() {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As on a phone, the public folders such as Pictures lie in external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        DeviceCamera.OPEN.clear();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Adds camera id, as setUp adds its two. */
    public static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("picture-size-values", "320x240,640x480,800x600,1280x960");
        camera.setParameters(parameters);
        camera.release();
    }
}
