package androidx.databinding;

import android.view.View;

import com.telvitia.android.R;
import com.telvitia.android.databinding.PopupCusBindingImpl;

/**
 * The layout-to-binding map that the data binding build generates for this app; the data binding
 * runtime looks bindings up here.
 */
public class DataBinderMapperImpl {

    public ViewDataBinding getDataBinder(Object bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.popup_cus) {
            return new PopupCusBindingImpl(bindingComponent, view);
        }
        return null;
    }
}
