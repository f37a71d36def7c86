package com.telvitia.android.databinding;

import android.view.View;
import android.widget.TextView;

import com.libizo.CustomEditText;
import com.telvitia.android.R;

/**
 * The binding that the data binding build generates for layout popup_cus: its six views, looked
 * up once by id.
 */
public class PopupCusBindingImpl extends PopupCusBinding {

    public PopupCusBindingImpl(Object bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (TextView) root.findViewById(R.id.btncountinue),
                (TextView) root.findViewById(R.id.btndec),
                (TextView) root.findViewById(R.id.btndisable),
                (CustomEditText) root.findViewById(R.id.lt_order_input),
                (TextView) root.findViewById(R.id.pop_text),
                (TextView) root.findViewById(R.id.pop_text_intro));
    }
}
