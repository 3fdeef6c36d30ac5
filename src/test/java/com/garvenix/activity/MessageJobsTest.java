/*
 * Drives the app's message screens under Robolectric against a backend whose tables the tests edit
 * directly, then checks what the screens show and which rows the app writes back. Each test starts
 * from Device.prepare, and most sign a user in by storing that user's row, password removed, in
 * the app config under user_info. Tests launch activities, tap views and poll with Device.waitFor
 * until async loads settle before asserting. Helpers count a user's unread informs from backend
 * rows and find a notice's row by id in a RecyclerView adapter.
 */
package com.garvenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChattingActivity;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.Device;
import com.garvenix.JGApplication;
import com.garvenix.R;
import com.garvenix.bean.MsgBean;
import com.garvenix.bean.NoticeBean;
import com.garvenix.service.MyFireBaseInstanceIDService;
import com.garvenix.service.MyFireBaseMessagingService;
import com.garvenix.service.NotificationReceiver;
import com.garvenix.ywim.IMManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** The messages tab, comment and like notifications, notices and push (J52–J55), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Tests seed, change or remove rows in this backend's tables before the screens load them, and
     * read rows back to check what the app wrote.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Must run before backend() is read, because each test uses the backend that this
        // preparation leaves.
        Device.prepare();
        backend = Device.backend();
    }

    @Test
    public void messagesTabListsAChatWithItsUnreadCountAndTheServerCounts() throws Exception {
        signIn("1");
        // Another IM account writes to the signed-in user, as a chat peer's phone would.
        YWIMKit peer = YWAPI.getIMKitInstance("peer52", IMManager.APP_KEY);
        // The peer signs in with its own kit, so the message below comes from a separate account.
        peer.getLoginService().login(YWLoginParam.createLoginParam("peer52", "pw"), NO_CALLBACK);
        // Sends one text from peer52 toward im1; it is the single unread chat message, so the
        // badge expects one more than the unread informs.
        IMServer.conversation("peer52", "im1", IMManager.APP_KEY).getMessageSender()
                .sendMessage(YWMessageChannel.createTextMessage("你好，还在吗"), 5000, NO_CALLBACK);

        final MainActivity main = messagesTab();
        final TextView comment = main.findViewById(R.id.tv_comment_desc);
        // A filled comment header means the tab's server counts have arrived.
        Device.waitFor(() -> comment.getText().length() > 0);
        assertEquals("阿美  给您评论了", comment.getText().toString());
        final YWIMKit kit = IMManager.getInstance().getIMKit();
        // Counted from backend rows so the expectation follows the seed data: with 3 unread
        // informs for user 1, the badge must reach 4 while the chat is unread and fall to 3 once
        // it is opened.
        int unreadInforms = unreadInforms("1");
        Device.waitFor(() -> kit.getShortcutBadger() == 1 + unreadInforms);

        ListView list = main.findViewById(R.id.lv_conversation);
        // The chat is expected at adapter position 1.
        YWConversation chat = (YWConversation) list.getAdapter().getItem(1);
        assertEquals("peer52", chat.getConversationId());
        assertEquals(1, chat.getUnreadCount());
        // Robolectric records started activities without launching them, so the chat screen is
        // built from the captured intent.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(YWChattingActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(YWChattingActivity.class, open).setup();
        // Opening the chat must clear its unread count.
        assertEquals(0, chat.getUnreadCount());
        Device.waitFor(() -> kit.getShortcutBadger() == unreadInforms);

        // A new comment comes with a push: the tab fetches the counts again.
        JsonObject inform = Device.row("informs", "id", "81").deepCopy();
        // Copying an existing inform keeps the other fields valid; only the id and time change,
        // and the header must then show this time.
        inform.addProperty("id", "86");
        inform.addProperty("create_time", "2026-12-19 09:00");
        backend.table("informs").add(inform);
        // Starting the messaging service with a title and id acts as an incoming push, and the
        // header time changing proves the tab fetched again.
        Robolectric.buildService(MyFireBaseMessagingService.class, new Intent().putExtra("title", "新评论").putExtra("id", "86"))
                .create().startCommand(0, 1);
        final TextView time = main.findViewById(R.id.tv_comment_time);
        Device.waitFor(() -> "2026-12-19 09:00".equals(time.getText().toString()));
    }

    @Test
    public void readingACommentMarksItReadAndItsCountFallsOnReturn() throws Exception {
        // 阿美 has read the comments she had; 小林 then comments on her post.
        for (JsonElement e : backend.table("informs")) {
            // Marks every inform for user 2 as read, so the only unread one afterwards is the
            // reply posted below.
            if ("2".equals(e.getAsJsonObject().get("user_id").getAsString())) {
                e.getAsJsonObject().addProperty("is_read", "1");
            }
        }
        Device.signIn("1");
        GroupDetailActivity post = Robolectric.buildActivity(GroupDetailActivity.class, new Intent().putExtra("group_id", "51")).setup().get();
        // Waits for the post to load before typing, so the reply is sent for a loaded post.
        Device.waitFor(() -> ((TextView) post.findViewById(R.id.tv_want_count)).length() > 0);
        EditText reply = post.findViewById(R.id.edt_reply);
        reply.setText("周六见");
        // The key press sends the reply, and the field empties once sending finishes.
        Device.pressKey(reply);
        Device.waitFor(() -> reply.length() == 0);

        // Switches to user 2, who receives the comment.
        signIn("2");
        MainActivity main = messagesTab();
        final TextView comment = main.findViewById(R.id.tv_comment_desc);
        Device.waitFor(() -> "小林  给您评论了".equals(comment.getText().toString()));
        Device.tap(main.findViewById(R.id.layout_comment));
        // The comment entry is started for a result, which lets the tab update its header when
        // MsgActivity finishes.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        final MsgActivity msg = Robolectric.buildActivity(MsgActivity.class, request.intent).setup().get();
        RecyclerView rv = msg.findViewById(R.id.rv_msg);
        final BaseQuickAdapter<?, ?> adapter = Device.adapter(rv);
        Device.waitFor(() -> !adapter.getData().isEmpty());
        int at = 0;
        // Walks the rows until the reply text; if it is absent, the index runs past the end and
        // the test fails with an exception.
        while (!"周六见".equals(((MsgBean) adapter.getData().get(at)).getInfo())) {
            at++;
        }
        MsgBean mine = (MsgBean) adapter.getData().get(at);
        // Checks sender and read flag together: sent by user 1 and still unread.
        assertEquals("1 0", mine.getSend_id() + " " + mine.getIs_read());

        Device.tapRow(rv, at, false);
        // Tapping the row must write is_read 1 to that inform in the backend.
        Device.waitFor(() -> "1".equals(Device.row("informs", "id", mine.getId()).get("is_read").getAsString()));
        // The screen then takes the new counts from the server before the user goes back.
        final java.lang.reflect.Field counts = MsgActivity.class.getDeclaredField("pushBean");
        counts.setAccessible(true);
        Device.waitFor(() -> counts.get(msg) != null);
        msg.onBackPressed();
        Device.waitFor(() -> shadowOf(msg).getResultCode() == Activity.RESULT_OK);
        // Robolectric does not pass results between activities, so the result is handed to the tab
        // by hand, after which the header must show its empty text.
        shadowOf(main).receiveResult(request.intent, shadowOf(msg).getResultCode(), shadowOf(msg).getResultIntent());
        assertEquals("暂无新评论", comment.getText().toString());
    }

    @Test
    public void aNoticeOpensInFullAndIsNoLongerNew() throws Exception {
        signIn("1");
        MainActivity main = messagesTab();
        Device.tap(main.findViewById(R.id.layout_notice));
        MsgActivity msg = Device.next(main, MsgActivity.class);
        RecyclerView rv = msg.findViewById(R.id.rv_msg);
        int row = noticeRow(rv, "92");
        // Status 1 marks the notice as new before it is opened.
        assertEquals("1", ((NoticeBean) Device.adapter(rv).getData().get(row)).getStatus());

        Device.tapRow(rv, row, false);
        // The new mark is a dot that shows on the new notice's row.
        View mark = rv.getLayoutManager().findViewByPosition(row).findViewById(R.id.tv_new);
        assertTrue(mark.isShown() && mark.getHeight() > 0 && mark.getBackground() != null);
        final NoticeInfoActivity info = Device.next(msg, NoticeInfoActivity.class);
        Device.waitFor(() -> ((TextView) info.findViewById(R.id.tv_msg_title)).getText().length() > 0);
        assertEquals("积分商城上新", ((TextView) info.findViewById(R.id.tv_msg_title)).getText().toString());
        // Opening the detail must set the notice's status to 0 in the backend.
        assertEquals("0", Device.row("notices", "id", "92").get("status").getAsString());

        // A fresh MsgActivity from the same intent reloads the list, so the row reflects the
        // stored status rather than the old screen's state.
        MsgActivity again = Robolectric.buildActivity(MsgActivity.class, msg.getIntent()).setup().get();
        RecyclerView list = again.findViewById(R.id.rv_msg);
        int read = noticeRow(list, "92");
        assertEquals("0", ((NoticeBean) Device.adapter(list).getData().get(read)).getStatus());
        // Waits for layout to finish so the row view exists before its dot is checked for GONE.
        Device.waitFor(() -> !list.isLayoutRequested() && list.getLayoutManager().findViewByPosition(read) != null);
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(read).findViewById(R.id.tv_new).getVisibility());
    }

    @Test
    public void noticesBeyondTheFirstPageLoadAsTheListIsScrolled() throws Exception {
        signIn("1");
        // Adds 25 copies of the first notice with ids 9100 to 9124, so the list must load further
        // pages.
        for (int i = 0; i < 25; i++) {
            JsonObject notice = backend.table("notices").get(0).getAsJsonObject().deepCopy();
            notice.addProperty("id", String.valueOf(9100 + i));
            notice.addProperty("create_time", "2026-11-01 08:00");
            backend.table("notices").add(notice);
        }
        // msg_type 3 opens the notice list, the same value the push tap leads to.
        MsgActivity msg = Robolectric.buildActivity(MsgActivity.class, new Intent().putExtra("msg_type", 3)).setup().get();
        RecyclerView rv = msg.findViewById(R.id.rv_msg);
        BaseQuickAdapter<?, ?> shown = Device.adapter(rv);
        Device.waitFor(() -> !shown.getData().isEmpty());
        // Drags up to 30 times and stops early once the adapter holds every row; each -300 drag
        // scrolls toward the end to reach the next page.
        for (int drags = 0; drags < 30 && shown.getData().size() < backend.table("notices").size(); drags++) {
            Device.drag(rv, -300);
            Device.waitFor(() -> true);
        }
        // Only the count is compared, so all seeded and added notices must have reached the
        // adapter.
        assertEquals(backend.table("notices").size(), shown.getData().size());
    }

    @Test
    public void aPushShowsANotificationThatOpensTheNotices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starting the instance-ID service must store the current Firebase token in config under
        // fcm_token.
        Robolectric.buildService(MyFireBaseInstanceIDService.class).create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), JGApplication.getInstance().getConfigUtil().getValue("fcm_token"));

        // The push service delivers a message with a notification and data, as Firebase would.
        Intent push = new Intent().putExtra("title", "新通知").putExtra("body", "积分商城上新").putExtra("id", "92");
        // Exactly one notification must be posted, titled with the push title.
        Robolectric.buildService(MyFireBaseMessagingService.class, push).create().startCommand(0, 1);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("新通知", shadowOf(posted.get(0)).getContentTitle().toString());

        // A tap on it: the system delivers its broadcast to the receiver it names.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), tap.getComponent().getClassName());
        // The receiver is called directly, and the activity it starts is built as the launcher,
        // which must lead to MainActivity.
        new NotificationReceiver().onReceive(app, tap);
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MainActivity main = Device.next(launcher, MainActivity.class);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Skips started intents with no component until the first explicit one, which must be the
        // notice list with msg_type 3.
        while (next.getComponent() == null) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(MsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("msg_type", 0));
    }

    @Test
    public void aNoticeGoneFromTheServerIsRefusedWithAToast() throws Exception {
        // A new notice with id 99 is added so it appears in the list, then removed after the list
        // loads, so the detail's fetch finds nothing.
        JsonObject gone = new JsonObject();
        gone.addProperty("id", "99");
        gone.addProperty("title", "限时活动");
        gone.addProperty("content", "活动已结束");
        gone.addProperty("create_time", "2026-12-20 08:00");
        gone.addProperty("status", "1");
        backend.table("notices").add(gone);
        MsgActivity msg = Robolectric.buildActivity(MsgActivity.class, new Intent().putExtra("msg_type", 3)).setup().get();
        RecyclerView rv = msg.findViewById(R.id.rv_msg);
        int row = noticeRow(rv, "99");
        backend.table("notices").remove(gone);

        Device.tapRow(rv, row, false);
        // The detail screen must answer the missing notice with a toast carrying the not-found
        // text.
        Device.next(msg, NoticeInfoActivity.class);
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("通知不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Ignores every result, for IM calls whose outcome the tests do not check.
     */
    private static final IWxCallback NO_CALLBACK = new IWxCallback() {
        @Override
        public void onSuccess(Object... result) {
        }

        @Override
        public void onError(int code, String info) {
        }

        @Override
        public void onProgress(int progress) {
        }
    };

    /** Signs a seeded user in as the sign-in screen leaves it: the user's data stored under "user_info". */
    private static void signIn(String id) throws Exception {
        // deepCopy means removing the password leaves the backend's users row unchanged.
        JsonObject user = Device.row("users", "id", id).deepCopy();
        user.remove("password");
        JGApplication.getInstance().getConfigUtil().putValue("user_info", user.toString());
    }

    /** From the launcher to the messages tab, its header entries shown. */
    private static MainActivity messagesTab() throws Exception {
        // Tab index 2 is the messages tab, and the method returns only once the comment header
        // view exists.
        final MainActivity main = Device.launch();
        Device.tab(main, 2);
        Device.waitFor(() -> main.findViewById(R.id.tv_comment_desc) != null);
        return main;
    }

    /**
     * A row counts when its user_id equals userId and its is_read is "0", both read as strings.
     */
    private int unreadInforms(String userId) {
        int n = 0;
        for (JsonElement e : backend.table("informs")) {
            JsonObject o = e.getAsJsonObject();
            n += o.get("user_id").getAsString().equals(userId) && o.get("is_read").getAsString().equals("0") ? 1 : 0;
        }
        return n;
    }


    /** Waits for the notice list and gives the row of a notice. */
    private static int noticeRow(RecyclerView rv, String id) throws Exception {
        // If no row has the id, this fails with an AssertionError naming it rather than returning
        // a position.
        final BaseQuickAdapter<?, ?> adapter = Device.adapter(rv);
        Device.waitFor(() -> !adapter.getData().isEmpty());
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((NoticeBean) adapter.getData().get(i)).getId().equals(id)) {
                return i;
            }
        }
        throw new AssertionError("no notice " + id);
    }
}
