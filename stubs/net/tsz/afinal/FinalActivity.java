// Stand-in for afinal's FinalActivity (not served): binds @ViewInject fields to views and clicks to named methods.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

public abstract class FinalActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initInjectedView(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initInjectedView(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initInjectedView(this);
    }

    public static void initInjectedView(Activity activity) {
        initInjectedView(activity, activity.getWindow().getDecorView());
    }

    /** Sets every @ViewInject field of the holder (and its superclasses) to the view with its id under root. */
    public static void initInjectedView(Object holder, View root) {
        for (Class<?> type = holder.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.id());
                try {
                    field.setAccessible(true);
                    field.set(holder, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                // Only a click handler is bound here; afinal also binds the long-click and
                // item-click handlers named in its ViewInject.
                if (view != null && inject.click().length() > 0) {
                    view.setOnClickListener(new MethodClickListener(holder, inject.click()));
                }
            }
        }
    }

    /** Calls the holder's public method name(View) when the view is clicked. */
    static class MethodClickListener implements View.OnClickListener {
        final Object holder;
        final String methodName;

        MethodClickListener(Object holder, String methodName) {
            this.holder = holder;
            this.methodName = methodName;
        }

        @Override
        public void onClick(View v) {
            try {
                Method method = holder.getClass().getMethod(methodName, View.class);
                method.invoke(holder, v);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
