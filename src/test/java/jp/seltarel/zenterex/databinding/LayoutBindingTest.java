/*
 * Checks the generated view bindings by reflection. The first test finds the directory of compiled
 * binding classes through one known binding. It loads each top-level class there that is a
 * concrete ViewBinding and calls its static inflate. Every failure is gathered with its cause, so
 * one run reports them all. The second test checks that an included layout's binding root is the
 * view the outer tree finds by its id, and that a merge layout's binding has the given parent as
 * its root.
 */
package jp.seltarel.zenterex.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    /** Views such as the viewer's pager take their context for the activity that shows them. */
    private final Activity context = Robolectric.buildActivity(Activity.class).create().get();
    {
        // Java runs field initializers and this block in textual order, so the theme is set before
        // the inflater below is taken from the context.
        context.setTheme(R.style.AppTheme);
    }
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void everyBuiltBindingInflatesItsLayoutAndBindsEachView() throws Exception {
        // Turning the class URL into a File works only when the compiled classes sit in a
        // directory, not inside a jar.
        File dir = new File(ActivityIntroBinding.class.getResource("ActivityIntroBinding.class").toURI()).getParentFile();
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (String name : dir.list()) {
            // Skips nested and anonymous classes and any file that is not a class.
            if (name.contains("$") || !name.endsWith(".class")) {
                continue;
            }
            Class<?> type = Class.forName("jp.seltarel.zenterex.databinding." + name.replace(".class", ""));
            if (!ViewBinding.class.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers())) {
                continue;
            }
            // A fresh parent for each binding, since merge layouts add their views into it.
            ViewGroup parent = new FrameLayout(context);
            try {
                ViewBinding binding;
                try {
                    // Passing false keeps the inflated root out of the parent.
                    Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    binding = (ViewBinding) inflate.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException mergeRoot) {
                    binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
                }
                assertTrue(binding.getRoot() != null);
                bound++;
            } catch (Exception e) {
                // Reflection wraps the inflation error in an InvocationTargetException, so its
                // cause is reported instead; an AssertionError from above is not an Exception and
                // fails the test at once.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(type.getSimpleName() + ": " + cause);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // Guards against a scan that found no bindings and so passed with no failures.
        assertTrue(bound > 0);
    }

    @Test
    public void includedAndMergedLayoutsShareTheOuterViewTree() {
        CommonFragmentWebViewBinding page = CommonFragmentWebViewBinding.inflate(inflater);
        assertSame(page.getRoot().findViewById(R.id.web_view_error), page.webViewError.getRoot());

        ViewGroup parent = new FrameLayout(context);
        // For a merge layout the binding's root is the parent itself, and the merged views become
        // its direct children.
        ThemeSubTitleBinding subTitle = ThemeSubTitleBinding.inflate(inflater, parent);
        assertSame(parent, subTitle.getRoot());
        assertSame(parent, subTitle.title.getParent());
    }
}
