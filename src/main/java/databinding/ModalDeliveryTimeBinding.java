/*
 * Holds the delivery time modal's views: time and description texts and a confirm button, found by
 * id under a LinearLayout root.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import ru.lifemart.android.R;

/** A view binding of the layout, in the form the view binding generator writes. */
public final class ModalDeliveryTimeBinding {

  public final LinearLayout root;

  public final TextView timeText;

  public final TextView descriptionText;

  public final Button confirmButton;

  private ModalDeliveryTimeBinding(LinearLayout root) {
    this.root = root;
    // A missing id leaves its field null rather than failing the bind.
    timeText = root.findViewById(R.id.time_text);
    descriptionText = root.findViewById(R.id.description_text);
    confirmButton = root.findViewById(R.id.confirm_button);
  }

  public static ModalDeliveryTimeBinding bind(View view) {
    // Throws ClassCastException if the view passed isn't a LinearLayout.
    return new ModalDeliveryTimeBinding((LinearLayout) view);
  }
}
