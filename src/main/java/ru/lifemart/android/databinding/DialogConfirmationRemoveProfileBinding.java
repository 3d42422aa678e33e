/*
 * Holds the confirm and cancel controls of the profile removal dialog, found by id under a
 * LinearLayout root.
 */
package ru.lifemart.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import ru.lifemart.android.R;

/** A view binding of the layout, in the form the view binding generator writes. */
public final class DialogConfirmationRemoveProfileBinding {

  public final LinearLayout root;

  /**
   * A Button despite the name; DialogsTest expects its click to post CONFIRM true.
   */
  public final Button confirmTextView;

  /**
   * Also a Button; its click is expected to post CONFIRM false.
   */
  public final Button cancelTextView;

  private DialogConfirmationRemoveProfileBinding(LinearLayout root) {
    this.root = root;
    confirmTextView = root.findViewById(R.id.confirm_text_view);
    cancelTextView = root.findViewById(R.id.cancel_text_view);
  }

  public static DialogConfirmationRemoveProfileBinding bind(View view) {
    // Throws ClassCastException unless the root is a LinearLayout.
    return new DialogConfirmationRemoveProfileBinding((LinearLayout) view);
  }
}
