/*
 * A Robolectric shadow that replaces DrawableInflater's constructor, so the class loader the
 * inflater keeps can resolve the sandbox's Drawable class. The real constructor then runs with the
 * chosen loader.
 */
package eu.welvilio.hitza.lib;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * AppCompat 23's TintResources hands drawable inflation the JVM's system class loader, which
 * can't see the sandbox's drawables; this passes on the sandbox's loader instead.
 */
@Implements(value = DrawableInflater.class, isInAndroidSdk = false)
public class ShadowDrawableInflater {

    @RealObject
    private DrawableInflater realInflater;

    @Implementation
    protected void __constructor__(Resources res, ClassLoader classLoader) {
        ClassLoader sandbox = Drawable.class.getClassLoader();
        try {
            // A loader that returns a different Drawable class, or none, is swapped for the loader
            // that loaded Drawable here; a loader that already agrees is kept.
            if (classLoader.loadClass(Drawable.class.getName()) != Drawable.class) {
                classLoader = sandbox;
            }
        } catch (ClassNotFoundException e) {
            classLoader = sandbox;
        }
        // This runs the real constructor on the real object, so the inflater is fully built.
        Shadow.invokeConstructor(DrawableInflater.class, realInflater,
                ClassParameter.from(Resources.class, res), ClassParameter.from(ClassLoader.class, classLoader));
    }
}
