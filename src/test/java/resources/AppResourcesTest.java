/*
 * Checks under Robolectric that AppResources' nested classes, bar Attr and Styleable, name real
 * resources: every static int field's name must match the entry name that the app's Resources give
 * for its value.
 */
package resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void everyNumberTheCodeNamesResolvesToItsResource() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> group : AppResources.class.getDeclaredClasses()) {
            if (group == AppResources.Attr.class || group == AppResources.Styleable.class) {
                continue;
            }
            for (Field field : group.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                    // An id with no resource makes getResourceEntryName throw
                    // Resources.NotFoundException, which fails the test.
                    assertEquals(field.getName(), resources.getResourceEntryName(field.getInt(null)));
                    checked++;
                }
            }
        }
        // Keeps the test from passing when few or no fields are found.
        assertTrue(checked > 100);
    }
}
