// Stand-in for the camera device: like a real one it serves one client at a time, refuses a
// picture size that it does not list, answers autofocus and takes a JPEG of the picture size set
// in its parameters, both on the looper of the thread that opened it.
package host;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

    @RealObject
    private Camera camera;
    private Looper looper;
    private int id;

    /**
     * The cameras that are open and not yet released, by id. Camera's finalizer releases too, so a
     * release frees only its own camera's id.
     */
    static final Map<Integer, Camera> OPEN = new ConcurrentHashMap<Integer, Camera>();

    @Implementation
    protected static Camera open(int cameraId) {
        if (OPEN.containsKey(cameraId)) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        Camera camera = ShadowCamera.open(cameraId);
        OPEN.put(cameraId, camera);
        ((DeviceCamera) Shadow.extract(camera)).looper = Looper.myLooper();
        ((DeviceCamera) Shadow.extract(camera)).id = cameraId;
        return camera;
    }

    @Implementation
    protected void release() {
        OPEN.remove(id, camera);
        super.release();
    }

    @Implementation
    protected void setParameters(Camera.Parameters parameters) {
        // This stub checks only the picture size. A real camera service can refuse other
        // unsupported parameter values too.
        if (!parameters.getSupportedPictureSizes().contains(parameters.getPictureSize())) {
            throw new RuntimeException("setParameters failed");
        }
        super.setParameters(parameters);
    }

    @Implementation
    protected void autoFocus(final Camera.AutoFocusCallback callback) {
        // Focus always succeeds in this stub, unlike a real camera, which can report false to the
        // callback.
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                callback.onAutoFocus(true, camera);
            }
        });
    }

    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            final Camera.PictureCallback jpeg) {
        // This stub ignores the raw callback, while Android also calls it, with null data when no
        // raw buffer is available. It also does not check that preview is running, which Android
        // requires for a picture.
        Camera.Size size = getParameters().getPictureSize();
        final byte[] frame = frame(size.width, size.height);
        camera.stopPreview();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (jpeg != null) {
                    jpeg.onPictureTaken(frame, camera);
                }
            }
        });
    }

    /** What the sensor sees: red across, green down, on a blue half-tone. */
    private static byte[] frame(int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = 0xFF000080 | (x * 255 / width) << 16 | (y * 255 / height) << 8;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }
}
