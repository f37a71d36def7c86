// Stand-in for the CustomEditText library (com.libizo), which is not served: the app places it in
// a layout and calls setHint and getText, which the AppCompat EditText already provides.
package com.libizo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
