/*
 * Holds the views of the address check modal: a message, the address, and confirm and cancel
 * buttons, all found by id under a LinearLayout root.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import ru.lifemart.android.R;

/** A view binding of the layout, in the form the view binding generator writes. */
public final class ModalCheckAddressBinding {

  public final LinearLayout root;

  public final TextView messageText;

  public final TextView addressText;

  public final Button confirmButton;

  public final Button cancelButton;

  private ModalCheckAddressBinding(LinearLayout root) {
    // Each lookup below yields null rather than failing if the layout lacks that id.
    this.root = root;
    messageText = root.findViewById(R.id.message_text);
    addressText = root.findViewById(R.id.address_text);
    confirmButton = root.findViewById(R.id.confirm_button);
    cancelButton = root.findViewById(R.id.cancel_button);
  }

  public static ModalCheckAddressBinding bind(View view) {
    // Throws ClassCastException when the view passed is not a LinearLayout.
    return new ModalCheckAddressBinding((LinearLayout) view);
  }
}
