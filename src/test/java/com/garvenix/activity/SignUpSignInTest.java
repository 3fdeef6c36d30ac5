/*
 * Signs a number up and in through the real activities under Robolectric. Device.prepare resets
 * state before each test, and the backend's tables and texted codes are read directly. The first
 * test runs sign-up, then a refused sign-in after the stored user is cleared, then a sign-in
 * started from the main screen. The second test checks only that the sign-up button follows the
 * account field's length.
 */
package com.garvenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garvenix.Device;
import com.garvenix.JGApplication;
import com.garvenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Sign-up and sign-in through the app's own screens and ApiClient, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SignUpSignInTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        backend = Device.backend();
    }

    @Test
    public void aNewNumberSignsUpThenSignsInAndAWrongPasswordIsRefused() throws Exception {
        // The suffix grows with the users row count, so 3 rows give "2135550103" and the number
        // differs from those that earlier tests added.
        final String tel = "2135550" + (100 + backend.table("users").size());
        final SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
        Device.type(signUp, R.id.edt_account, tel);
        Device.tap(signUp.findViewById(R.id.btn_verify_code));
        // The texted code exists on the backend only once the verify tap's request has reached it,
        // so the test polls for it before typing it.
        Device.waitFor(() -> backend.smsCode(tel) != null);
        Device.type(signUp, R.id.edt_code, backend.smsCode(tel));
        Device.type(signUp, R.id.edt_pwd, "pass1234");
        Device.tap(signUp.findViewById(R.id.btn_sign_up));
        Device.waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        assertEquals(EditInfoActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(tel, JGApplication.getInstance().getUserInfo().getTel());

        // Clearing the stored user_info puts the device back to a guest, so the refused sign-in
        // starts from signed out and the guest check after it is meaningful.
        JGApplication.getInstance().getConfigUtil().removeValue("user_info");
        SignInActivity wrong = Device.signInWith(tel, "pass9999");
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(JGApplication.getInstance().isGuest(false, wrong));

        // From the app's start as a guest: the messages tab's 点击登录 opens the sign-in screen.
        MainActivity main = Device.launch();
        Device.tab(main, 2);
        Device.tap(main, "点击登录");
        final SignInActivity right = Device.next(main, SignInActivity.class);
        Device.type(right, R.id.edt_account, tel);
        Device.type(right, R.id.edt_pwd, "pass1234");
        Device.tap(right, R.id.btn_sign_in);
        // Sign-in completes asynchronously, so the guest check must turn false before the stored
        // user is read.
        Device.waitFor(() -> !JGApplication.getInstance().isGuest(false, right));
        assertEquals(tel, JGApplication.getInstance().getUserInfo().getTel());
    }

    @Test
    public void aNumberShortenedAfterTheFormIsFilledTurnsSignUpOff() throws Exception {
        SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
        Device.type(signUp, R.id.edt_account, "2135550199");
        Device.type(signUp, R.id.edt_code, "123456");
        Device.type(signUp, R.id.edt_pwd, "pass1234");
        assertTrue(signUp.findViewById(R.id.btn_sign_up).isEnabled());
        // Six digits after a valid form must switch the button off again, so the button's rule is
        // re-checked on every edit of the account field, not only once.
        Device.type(signUp, R.id.edt_account, "213555");
        assertFalse(signUp.findViewById(R.id.btn_sign_up).isEnabled());
    }
}
