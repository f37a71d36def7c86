// Stand-in for the FancyButtons library (mehdi.sakout.fancybuttons), which is not served: the app
// only places FancyButton in its layouts (text from android:text) and sets click listeners, so a
// plain Button is enough.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
