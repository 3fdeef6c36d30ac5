package com.garvenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garvenix.Device;
import com.garvenix.JGApplication;
import com.garvenix.R;
import com.garvenix.util.AppGlobals;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The account jobs J3..J10 through the app's own screens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        backend = Device.backend();
    }

    @Test
    public void j3AForgottenPasswordIsResetWithTheTextedCode() throws Exception {
        JsonObject user = newUser();
        final String tel = user.get("tel").getAsString();
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        signIn.findViewById(R.id.tv_forget_pwd).performClick();
        final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
                shadowOf(signIn).getNextStartedActivity()).setup().get();
        type(forget, R.id.edt_account, tel);
        forget.findViewById(R.id.btn_verify_code).performClick();
        Device.waitFor(() -> backend.smsCode(tel) != null);
        type(forget, R.id.edt_code, backend.smsCode(tel));
        type(forget, R.id.edt_pwd, "newpass1");
        forget.findViewById(R.id.btn_sign_in).performClick();
        Device.waitFor(forget::isFinishing);

        signIn(tel, "secret2");
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        final SignInActivity right = signIn(tel, "newpass1");
        Device.waitFor(() -> !JGApplication.getInstance().isGuest(false, right));
        assertEquals(tel, JGApplication.getInstance().getUserInfo().getTel());
    }

    /** A new account on the server (a copy of seeded user 2 with its own id and phone), signed out. */
    private JsonObject newUser() {
        JsonObject user = backend.table("users").get(1).getAsJsonObject().deepCopy();
        int n = backend.table("users").size();
        user.addProperty("id", "9" + n);
        user.addProperty("im_user_id", "im9" + n);
        user.addProperty("tel", "3105550" + (100 + n));
        backend.table("users").add(user);
        JGApplication.getInstance().getConfigUtil().removeValue("user_info");
        AppGlobals.userId = null;
        return user;
    }

    /** Signs the user in as SignInActivity leaves it: the account's JSON in user_info, its id in AppGlobals. */
    private void signedIn(JsonObject user) {
        JGApplication.getInstance().getConfigUtil().putValue("user_info", user.toString().replace("~/", backend.baseUrl()));
        AppGlobals.userId = user.get("id").getAsString();
    }

    private static SignInActivity signIn(String tel, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, new Intent()).setup().get();
        type(activity, R.id.edt_account, tel);
        type(activity, R.id.edt_pwd, password);
        activity.findViewById(R.id.btn_sign_in).performClick();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
