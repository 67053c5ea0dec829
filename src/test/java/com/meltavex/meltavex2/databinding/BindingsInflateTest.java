/*
 * Checks that each generated binding class in this package can inflate its layout under the app
 * theme. It lists the class files beside ActivityCatalogBinding and loads each one whose name ends
 * in Binding.class. It then calls that class's static inflate(LayoutInflater). For data bindings
 * it also asserts that every public instance field was filled.
 */
package com.meltavex.meltavex2.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import org.robolectric.RuntimeEnvironment;
import androidx.viewbinding.ViewBinding;

import com.meltavex.meltavex2.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    /** Inflates every binding class of the build through inflate(), whose bind() looks up each view. */
    @Test
    public void everyBindingInflatesItsLayoutAndBindsItsViews() throws Exception {
        // Layouts that refer to theme attributes can only inflate with the app theme applied.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Turning the resource URI into a File works only when the classes lie in a folder on
        // disk; from a jar it throws.
        File dir = new File(ActivityCatalogBinding.class.getResource("ActivityCatalogBinding.class").toURI()).getParentFile();
        int inflated = 0;
        for (String name : dir.list()) {
            // The suffix check skips other generated files, such as names ending in Impl.class or
            // holding a $ before .class.
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> type = Class.forName("com.meltavex.meltavex2.databinding." + name.replace(".class", ""));
            Method inflate = type.getMethod("inflate", LayoutInflater.class);
            // A matching class without a one-argument inflate fails the test through
            // NoSuchMethodException.
            ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater);
            assertNotNull(name, binding.getRoot());
            if (binding instanceof ViewDataBinding) {
                // Data bindings find their views by tag and id without failing: each field must be set.
                for (Field field : type.getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        assertNotNull(name + "." + field.getName(), field.get(binding));
                    }
                }
            }
            inflated++;
        }
        // The lower bound keeps a listing that finds few or no bindings from passing the test
        // unnoticed.
        assertTrue("bindings inflated: " + inflated, inflated >= 55);
    }
}
