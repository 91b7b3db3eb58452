package com.dralatro.vidosy;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.dralatro.vidosy.downservice.movieservice.DownloadMovieFileService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's service in Robolectric, which runs none by itself: it is created once, bound by
 * whoever binds it, and given the Intents started for it when deliver() is called.
 */
public class ServiceHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Service service = Robolectric.setupService(DownloadMovieFileService.class);

    public ServiceHost() {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadMovieFileService.class), service.onBind(null));
    }

    public void deliver() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(intent, 0, 1);
        }
    }
}
