/*
 * Holds the gender dialog's two buttons; DialogsTest expects the male and female ids to post
 * SelectGenderDialog.Male and Female.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import ru.lifemart.android.R;

/** A view binding of the layout, in the form the view binding generator writes. */
public final class DialogSelectGenderBinding {

  public final LinearLayout root;

  public final Button maleButton;

  public final Button femaleButton;

  private DialogSelectGenderBinding(LinearLayout root) {
    this.root = root;
    // The search covers only the root and its descendants.
    maleButton = root.findViewById(R.id.male_button);
    femaleButton = root.findViewById(R.id.female_button);
  }

  public static DialogSelectGenderBinding bind(View view) {
    // The cast requires the layout's root to be a LinearLayout.
    return new DialogSelectGenderBinding((LinearLayout) view);
  }
}
