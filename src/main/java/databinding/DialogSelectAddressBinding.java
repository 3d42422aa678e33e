/*
 * Holds the positive and negative buttons of the address dialog's layout; DialogsTest expects them
 * to post true and false.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import ru.lifemart.android.R;

/** A view binding of the layout, in the form the view binding generator writes. */
public final class DialogSelectAddressBinding {

  public final LinearLayout root;

  public final Button positiveButton;

  public final Button negativeButton;

  private DialogSelectAddressBinding(LinearLayout root) {
    this.root = root;
    // findViewById gives null when the id is missing, so a field can be null instead of bind
    // failing.
    positiveButton = root.findViewById(R.id.positive_button);
    negativeButton = root.findViewById(R.id.negative_button);
  }

  public static DialogSelectAddressBinding bind(View view) {
    // Throws ClassCastException unless the view is a LinearLayout.
    return new DialogSelectAddressBinding((LinearLayout) view);
  }
}
