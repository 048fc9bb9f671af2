/*
 * Each test opens the app at its login screen, fills the username and password fields, presses the
 * login button and checks where the app settles. A correct password must reach Main and leave the
 * user's full name in DatabaseHelper's shared instance. A wrong password must stay on Login and
 * show the server's text in the footer. A missing password must stay on Login and mark the
 * password field with an error.
 */
package id.weldelin.kbk1011261;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.download.DatabaseHelper;
import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.main.Main;

/** Start-up and password login, from the launcher, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartupAndLoginTest {
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        // A new runner for each test, and JUnit runs the @After method even when an assertion
        // fails, so stop() is always reached.
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Login openLogin() throws Exception {
        // The cast throws ClassCastException if the first screen started is not Login, so every
        // test also checks that the app opens on the login screen.
        return (Login) app.start(AppRunner.launch(null));
    }

    @Test
    public void theRightPasswordOpensMain() throws Exception {
        Login login = openLogin();
        login.usernameField.setText("budi");
        login.passwordField.setText("rahasia123");
        login.loginButton.performClick();
        assertTrue(app.settle() instanceof Main);
        // The full name is read back from DatabaseHelper's shared instance, so this passes only if
        // the successful login stored the user's data there.
        assertEquals("Budi Santoso", DatabaseHelper.instance.getName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        Login login = openLogin();
        login.usernameField.setText("budi");
        login.passwordField.setText("salah");
        login.loginButton.performClick();
        assertTrue(app.settle() instanceof Login);
        // The footer text is compared exactly, so any change to the message wording breaks this
        // test.
        assertEquals("Username atau password salah", login.footerText.getText().toString());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        Login login = openLogin();
        login.usernameField.setText("budi");
        // The password field is never given text, so it stays as the freshly opened screen left
        // it.
        login.loginButton.performClick();
        assertTrue(app.settle() instanceof Login);
        // Only the presence of an error on the password field is checked, not its wording.
        assertNotNull(login.passwordField.getError());
    }
}
