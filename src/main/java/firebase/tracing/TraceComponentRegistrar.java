/*
 * Takes the component list from another registrar and returns it in the same order. Each component
 * whose l() value is non-null is replaced by the result of E, built with a lambda that runs the
 * original creation inside an android.os.Trace section named after that value. Components with a
 * null l() value pass through unchanged.
 */
package firebase.tracing;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.g_2;
import com.google.firebase.components.i_2;
import com.google.firebase.components.n_2;

import java.util.ArrayList;
import java.util.List;

public class TraceComponentRegistrar implements n_2 {
    /**
     * The section is opened before delegating and closed in finally, so it ends even if creation
     * throws.
     */
    private static Object createTracedComponent(String str, g_2 component, i_2 container) {
        try {
            TraceHelper.beginTrace(str);
            return component.k().a(container);
        } finally {
            TraceHelper.endTrace();
        }
    }

    // Wraps the factory of every named component so that its creation runs inside a trace section.
    @Override
    public List<g_2<?>> a(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (g_2 component : componentRegistrar.getComponents()) {
            String name = component.l();
            if (name != null) {
                // The lambda captures original rather than component, because component is
                // reassigned on the next line and a lambda may only capture effectively final
                // locals.
                g_2 original = component;
                component = component.E(container -> createTracedComponent(name, original, container));
            }
            arrayList.add(component);
        }
        return arrayList;
    }
}
