package phone;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;

/**
 * Stands in for the phone around the app; robolectric.properties makes it the application.
 * - Its gallery and camera: PhoneGallery.
 * - Debian's ffmpeg as the device binary that the ffmpeg library runs from the files dir. The CPU
 *   ABI is "unknown", as Robolectric's build.prop says, so the library's loadBinary reports the
 *   device not supported and leaves that binary alone.
 * - The end of the process, which the phone does itself: the app's System.exit is refused with
 *   ProcessEnd, so a run goes on to the next screen.
 * - As on a phone, the app's ApplicationInfo is its own copy, apart from the package manager's,
 *   whose flags the ffmpeg library's debug check would otherwise clear.
 */
public class PhoneApplication extends Application {

    private ApplicationInfo applicationInfo;

    /** Thrown where the app calls System.exit. */
    public static class ProcessEnd extends SecurityException {
        ProcessEnd() {
            super("System.exit refused: the phone ends the app's process itself");
        }
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        if (applicationInfo == null) {
            applicationInfo = new ApplicationInfo(super.getApplicationInfo());
        }
        return applicationInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "unknown");
        Robolectric.setupContentProvider(PhoneGallery.class, PhoneGallery.AUTHORITY);
        try {
            File ffmpeg = new File(getFilesDir(), "ffmpeg");
            Files.copy(Paths.get("/usr/bin/ffmpeg"), ffmpeg.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ffmpeg.setExecutable(true);
        } catch (IOException e) {
            throw new IllegalStateException("Debian's ffmpeg is missing: apt-get install ffmpeg", e);
        }
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    for (StackTraceElement element : new Throwable().getStackTrace()) {
                        if (element.getClassName().startsWith("com.calbevex.")) {
                            throw new ProcessEnd();
                        }
                    }
                }
            });
        }
    }
}
