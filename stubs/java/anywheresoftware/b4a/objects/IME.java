// Stand-in for the B4A IME library: keyboard helpers (only the length filter is used).
package anywheresoftware.b4a.objects;

import android.text.InputFilter;
import android.widget.EditText;

public class IME {
    public void Initialize(String eventName) {
    }

    public void SetLengthFilter(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }
}
