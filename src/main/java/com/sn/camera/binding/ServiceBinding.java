/*
 * Keeps one instance registered with the CameraEventRegistry as a FlagListener2 from creation
 * until stop. getInstance builds it on the first call that has a non-null context. stop
 * unregisters it and clears the shared instance, so the next getInstance call creates and
 * registers a fresh one.
 */
package com.sn.camera.binding;

import android.content.Context;

import com.sn.camera.control.Stoppable;
import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.service.listeners.FlagListener2;

public class ServiceBinding implements Stoppable, FlagListener2 {
    private static String TAG = ServiceBinding.class.getCanonicalName();

    /** Context Reference for the current context the device have. */
    private Context context;

    /** Registry this binding is registered with */
    private CameraEventRegistry registry;

    public static ServiceBinding getInstance(Context context) {
        // A null context yields null, even when an instance already exists.
        if (context == null) {
            return null;
        }

        if (null == instance) {
            instance = new ServiceBinding(context);
        }

        return instance;
    }

    private boolean active = true;
    private static ServiceBinding instance;

    private ServiceBinding(Context context) {
        registry = CameraEventRegistry.getInstance();
        this.context = context;

        registry.register(this);
    }

    /** {@inheritDoc} */
    @Override public void stop() {
        registry.unregister(this);
        active = false;
        instance = null;
    }
}
