/*
 * Robolectric tests that open DialogUtils' yes/no dialog on a bare activity and check its texts,
 * which action runs, how the back key behaves and the static dialogs list. The main looper is
 * idled after showing and after clicking, so work posted to the main thread has run before the
 * dialog is inspected.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import tp.ai.common.R;
import tp.ai.common.utils.DialogUtils;

/** The yes/no dialog shows the given texts and runs the action of the chosen button. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

  @Test
  public void yesNoDialogShowsItsTextsAndRunsTheChosenAction() {
    // A plain Activity is enough as host; setup brings it to the resumed state so a dialog can be
    // shown on it.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Records which callbacks ran and in what order.
    List<String> ran = new ArrayList<>();
    // Arguments: host, title, info text, yes text, yes action, no text, no action, dialog type,
    // then a final string.
    DialogUtils.showYesNoDialogText(activity, "Error", "Could not start", "Retry",
        () -> ran.add("yes"), "Quit", () -> ran.add("no"), DialogUtils.DialogType.YesNo, "test");
    shadowOf(Looper.getMainLooper()).idle();

    // getLatestDialog is the last dialog Robolectric saw shown.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Error", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
    assertEquals("Could not start", ((TextView) dialog.findViewById(R.id.txtInfo)).getText().toString());
    // The no button may itself be the TextView or hold a separate label; textOf covers both
    // layouts.
    assertEquals("Quit", textOf(dialog, R.id.btn_no, R.id.txtBtnNo));

    // Pressing no must run only the no action, dismiss the dialog and leave the static dialogs
    // list empty.
    dialog.findViewById(R.id.btn_no).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("no"), ran);
    assertFalse(dialog.isShowing());
    assertTrue(DialogUtils.dialogs.isEmpty());
  }

  @Test
  public void yesDialogStaysOpenOnTheBackKeyUntilItsButtonIsPressed() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> ran = new ArrayList<>();
    // Yes type with an empty no text and a null no action, so only the yes button is used.
    DialogUtils.showYesNoDialogText(activity, "Error", "Could not start", "Exit",
        () -> ran.add("yes"), "", null, DialogUtils.DialogType.Yes, "test");
    shadowOf(Looper.getMainLooper()).idle();

    Dialog dialog = ShadowDialog.getLatestDialog();
    // Back is ignored for this type: the dialog is still showing after the looper runs.
    dialog.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(dialog.isShowing());
    // The yes action is checked without idling, so it runs within the click itself.
    dialog.findViewById(R.id.btn_yes).performClick();
    assertEquals(List.of("yes"), ran);
    assertFalse(dialog.isShowing());
  }

  /**
   * Reads the button's own text when the button is a TextView, otherwise the text of the separate
   * label view.
   */
  private static String textOf(Dialog dialog, int button, int label) {
    android.view.View b = dialog.findViewById(button);
    TextView t = b instanceof TextView ? (TextView) b : dialog.findViewById(label);
    return t.getText().toString();
  }
}
