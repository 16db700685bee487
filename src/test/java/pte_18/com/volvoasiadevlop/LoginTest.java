/*
 * Exercises the Login screen by typing into its fields and pressing the button, then follows the
 * activity it starts into Home. A good pair stores the advisor's name and id and opens Home; while
 * logged in, a later launch forwards straight to Home, and after logout it stays on Login. A wrong
 * password or a malformed email keeps the user on Login.
 */
package pte_18.com.volvoasiadevlop;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sharedpref.ReadPref;
import sharedpref.ReadPrefForLocatioon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * Each call builds a fresh Login and only presses the button; callers wait for what they
     * expect, because the login answer arrives after the click returns.
     */
    private Login typeAndPress(String email, String pass) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_eamil)).setText(email);
        ((EditText) login.findViewById(R.id.edit_pass)).setText(pass);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void goodPairOpensHomeWithTheAdvisor() {
        final Login login = typeAndPress(EMAIL, PASS);
        // The screen finishing is taken as the sign of a successful login.
        waitFor(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        ReadPref readPref = new ReadPref(login);
        assertEquals("Ravi Kumar", readPref.getCustomerName());
        assertEquals("101", readPref.getCustomerId());

        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        assertEquals("Ravi Kumar", ((TextView) home.findViewById(R.id.emp_name)).getText().toString());
    }

    @Test
    public void aNewStartOpensHomeWhileLoggedInAndStaysOnLoginAfterLogout() {
        final Login login = typeAndPress(EMAIL, PASS);
        waitFor(() -> login.isFinishing());
        // The launch intent is used here so the screen starts as a fresh launch does; while logged
        // in it finishes at once and starts Home.
        Login again = launch();
        assertTrue(again.isFinishing());
        Home home = Robolectric.buildActivity(Home.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("Ravi Kumar", ((TextView) home.findViewById(R.id.emp_name)).getText().toString());

        home.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        // Drops the intent the logout started, so the null check below concerns only the new
        // launch.
        shadowOf(home).clearNextStartedActivities();
        Login afterLogout = launch();
        assertFalse(afterLogout.isFinishing());
        assertNull(shadowOf(afterLogout).getNextStartedActivity());
    }

    private static Login launch() {
        // The package manager's launcher intent is what a tap on the app icon sends.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Login.class, launch).setup().get();
    }

    @Test
    public void wrongPasswordWarnsAndStays() {
        final Login login = typeAndPress(EMAIL, "wrong");
        // The error dialog appears only once the server has answered, hence the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content_text);
        assertEquals("Please Enter Correct Email/Password", content.getText().toString());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void invalidEmailIsRefusedOnItsFieldAndNothingIsSent() {
        Login login = typeAndPress("not-an-email", PASS);
        TextInputLayout layout = (TextInputLayout) login.findViewById(R.id.input_layout_email);
        // The error is shown on the email field's TextInputLayout, not in a dialog.
        assertEquals("Please enter correct email id", layout.getError().toString());
        // funCall_Api saves the email before it sends anything
        assertEquals("", new ReadPrefForLocatioon(login).getLastEmailId());
    }
}
