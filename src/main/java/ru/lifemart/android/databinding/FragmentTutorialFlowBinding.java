/*
 * Holds the tutorial flow's pager, story progress bar, and continue and skip buttons, found by id
 * under a FrameLayout root.
 */
package ru.lifemart.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.viewpager.widget.ViewPager;
import ru.lifemart.android.R;
import ru.lifemart.android.view.component.stories.StoriesProgressView;

/** A view binding of the layout, in the form the view binding generator writes. */
public final class FragmentTutorialFlowBinding {

  public final FrameLayout root;

  public final ViewPager viewPager;

  /**
   * Draws one segment per story and times the running one.
   */
  public final StoriesProgressView storiesProgressView;

  public final Button openContinueButton;

  public final Button skip;

  private FragmentTutorialFlowBinding(FrameLayout root) {
    this.root = root;
    viewPager = root.findViewById(R.id.view_pager);
    storiesProgressView = root.findViewById(R.id.stories_progress_view);
    openContinueButton = root.findViewById(R.id.open_continue_button);
    // FlowsTest clicks this id to leave the tutorial for the login flow.
    skip = root.findViewById(R.id.skip);
  }

  public static FragmentTutorialFlowBinding bind(View view) {
    // Throws ClassCastException unless the root is a FrameLayout.
    return new FragmentTutorialFlowBinding((FrameLayout) view);
  }
}
