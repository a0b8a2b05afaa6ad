// Stand-in for the generated androidx.databinding.DataBinderMapperImpl: hands over to the app's com.app.ezeepay.DataBinderMapperImpl, found by name.
package androidx.databinding;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class DataBinderMapperImpl {
    private Object mApp;
    private Method mGet;

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        try {
            if (mGet == null) {
                Class<?> c = Class.forName("com.app.ezeepay.DataBinderMapperImpl");
                mApp = c.getDeclaredConstructor().newInstance();
                mGet = c.getMethod("getDataBinder", DataBindingComponent.class, View.class, int.class);
            }
            return (ViewDataBinding) mGet.invoke(mApp, bindingComponent, view, layoutId);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
